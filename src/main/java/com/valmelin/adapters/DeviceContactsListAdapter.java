/*
 * Adapts a list of ContactItem rows for a ListView and narrows it by name on request. getView
 * binds each row from getItem, which reads the current filtered list. The Filter built by
 * getFilter always scans the full list and swaps in a new filtered list. Every check click goes to
 * the one listener passed in, and that listener finds its row through the CheckBox tag.
 */
package com.valmelin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valmelin.beans.ContactItem;
import com.valmelin.screens.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the device's contacts: each row shows a ContactItem's name, number and a
 * CheckBox for its favourite flag. The CheckBox's tag is the row position in the filtered rows,
 * and its clicks go to the listener given, which reads the row back through getItem.
 */
public class DeviceContactsListAdapter extends BaseAdapter implements Filterable {
	Activity context;
	List<ContactItem> data;
	List<ContactItem> filteredData;
	View.OnClickListener checkListener;

	public DeviceContactsListAdapter(Activity _context, List<ContactItem> data,
			View.OnClickListener checkListener) {
		this.context = _context;
		this.data = data;
		// Both fields start as the same list. Filtering only ever replaces filteredData, so data
		// keeps every row and each new search starts from all of them again.
		this.filteredData = data;
		this.checkListener = checkListener;
	}

	@Override
	public int getCount() {
		return filteredData.size();
	}

	@Override
	public ContactItem getItem(int position) {
		return filteredData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position within the filtered rows, so the same contact gets a different id
		// after a search.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		ContactItem item = getItem(position);
		LayoutInflater inflator = context.getLayoutInflater();
		// The listener is attached only when a row is inflated; a recycled row keeps the listener
		// it already has.
		if (row == null) {

			holder = new ViewHolder();
			row = inflator.inflate(R.layout.contact_row, null);
			holder.txtName = (TextView) row.findViewById(R.id.contactName);
			holder.txtNumber = (TextView) row.findViewById(R.id.contactNumber);
			holder.check = (CheckBox) row.findViewById(R.id.contactCheck);
			holder.check.setOnClickListener(checkListener);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.txtName.setText(item.getName());
		holder.txtNumber.setText(item.getPhoneNum());
		holder.check.setChecked(item.isContactAdded());
		// The tag is set on every bind because a recycled row may now show another position. The
		// listener reads getItem(tag), so a stale tag would change the wrong contact.
		holder.check.setTag(position);

		return row;
	}

	/**
	 * Keeps the rows whose name holds the typed text, ignoring case; empty text keeps all rows.
	 */
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<ContactItem> found = new ArrayList<ContactItem>();
				// A null constraint becomes "", and every name contains "", so clearing the search
				// shows all rows. For example, "Ali" becomes "ali" and keeps both "Alice" and
				// "Alicia".
				String text = constraint == null ? "" : constraint.toString().toLowerCase();
				for (ContactItem item : data) {
					// A contact whose name is null is dropped, even when the text is empty.
					if (item.getName() != null && item.getName().toLowerCase().contains(text)) {
						found.add(item);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Filter delivers publishResults on the main thread, so the list can be swapped
				// here and the view told to rebind.
				filteredData = (List<ContactItem>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Holds the looked-up child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView txtName;
		TextView txtNumber;
		CheckBox check;
	}
}
