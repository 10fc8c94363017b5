/*
 * Supplies grid cells for a list of BookmarkItem objects, showing each item's title and bitmap. A
 * cell view is inflated only when the grid offers no view to reuse, and its title and picture
 * views are cached in a ViewHolder stored as the view's tag. Both getView and the ArrayAdapter
 * superclass use the list given to the constructor, so changes to that list reach both.
 */
package com.valmelin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmelin.beans.BookmarkItem;
import com.valmelin.screens.R;

import java.util.ArrayList;

public class BookmarkGridViewAdapter extends ArrayAdapter<BookmarkItem> {
	int layoutResourceId;
	ArrayList<BookmarkItem> data = new ArrayList<BookmarkItem>();
	Activity context;

	public BookmarkGridViewAdapter(Activity _context, int layoutResourceId,
			ArrayList<BookmarkItem> data) {
		super(_context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = _context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		// Reads from the constructor's list; a position outside its range throws.
		BookmarkItem item = data.get(position);
		LayoutInflater inflator = context.getLayoutInflater();
		if (row == null) {

			holder = new ViewHolder();
			// The layout is fixed to bookmark_item; layoutResourceId only reaches the superclass
			// constructor.
			row = inflator.inflate(R.layout.bookmark_item, null);
			 holder.txtTitle = (TextView) row.findViewById(R.id.album_text);
			 holder.imageItem = (ImageView) row.findViewById(R.id.album_picture);
			row.setTag(holder);
		} else {
			// A reused view always carries the ViewHolder set as its tag when it was first
			// inflated.
			holder = (ViewHolder) row.getTag();
		}

		holder.txtTitle.setText(item.getTitle());
		// A null bitmap clears the picture, which is what an item read without image bytes gets.
		holder.imageItem.setImageBitmap(item.getImage());
		

		return row;
	}

	static class ViewHolder {
		TextView txtTitle;
		ImageView imageItem;
	}
}
