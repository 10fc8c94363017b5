/*
 * Shows a fixed grid of twenty bookmark slots. It starts with placeholders, then a background task
 * reads the saved bookmarks from the database and puts each into its slot, while a progress dialog
 * blocks the screen. A tap on a filled slot opens its URL in a browser, and a tap on an empty slot
 * opens the add dialog. A long press gives add, open, edit or delete through the context menu.
 * Adding updates the slot at once, then a second task writes the bookmark to the database, puts
 * the returned item in the slot and refreshes the home-screen widgets. The slot index serves as
 * the item id and as the delete key, which keeps grid positions and stored rows aligned.
 */
package com.valmelin.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.valmelin.adapters.BookmarkGridViewAdapter;
import com.valmelin.beans.BookmarkItem;
import com.valmelin.dbhandlers.DatabaseAdapter;
import com.valmelin.dbhandlers.DatabaseHelper;
import com.valmelin.dbhandlers.Util;
import com.valmelin.widget.MyWidgetProvider;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends SherlockFragment{

	Context mContext;

	BookmarkGridViewAdapter customGridAdapter;
	GridView gridView;
	/**
	 * Backs the grid adapter, with each index being a slot. It is filled with placeholders before
	 * any load so that set(position, ...) always has a slot to replace.
	 */
	ArrayList<BookmarkItem> gridArray = new ArrayList<BookmarkItem>();

	private ProgressDialog progressDialog;
	/**
	 * Kept so onDestroyView can cancel a load that is still running.
	 */
	private AsyncTask<Void, Void, List<BookmarkItem>> favBookMarksTask;

	/**
	 * These are reassigned each time showbookmarkDialouge builds a dialog, so onActivityResult
	 * writes into the fields of the dialog opened last.
	 */
	EditText titleText;
	EditText urlText;


	private static final String KEY_TAB_NUM = "key.tab.num";
	private String mContent = "Click Add/Remove button...";

	/**
	 * The text is stored under KEY_TAB_NUM, and onCreate reads it back into mContent.
	 */
	public static BookmarkFragment newInstance(String text) {
		BookmarkFragment fragment = new BookmarkFragment();

		Bundle args = new Bundle();
		args.putString(KEY_TAB_NUM, text);
		fragment.setArguments(args);

		return fragment;
	}



	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Without arguments, mContent keeps a fixed fallback string.
		mContent = ((getArguments() != null) ? getArguments().getString(KEY_TAB_NUM) : "12KOIU");

		
	}



	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		View view;
		view = inflater.inflate(R.layout.bookmark_fragment,null);
		mContext=getActivity();

		gridView = (GridView) view.findViewById(R.id.gridView1);

		//for context menu item selection
		registerForContextMenu(gridView);

		//Gridview adapter - custom
		customGridAdapter = new BookmarkGridViewAdapter(getActivity(), R.layout.bookmark_item, gridArray);
		// The adapter holds gridArray itself, so every later update is a set on this list followed
		// by notifyDataSetChanged.
		gridView.setAdapter(customGridAdapter);


		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.loading));
		// The dialog cannot be cancelled. The load task's onPostExecute dismisses it, or
		// onDestroyView when the view goes first.
		progressDialog.setCancelable(false);
		progressDialog.show();


		// The placeholders must exist before the load starts, because updateGridView only replaces
		// slots and never adds them. The task's onPostExecute cannot run before this method
		// returns, since it is posted to the main thread.
		createGridWithDefaultData();

		// The result goes to updateGridView, and the progress dialog is then dismissed.
		favBookMarksTask = new getFavBookMarksTask().execute();

		// set an setOnItemClickListener on the GridView
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Whether a slot is filled decides the action: a filled slot opens its URL, and an
			// empty slot opens the add dialog for that position.
			public void onItemClick(AdapterView<?> arg0, View v,
					int position, long arg3) {

				// THE DESIRED COLUMN TO BE BOOKMARKED
				BookmarkItem bkItm=gridArray.get(position);
				//bookmarked already
				if(bkItm.isBookMarkAdded())
				{
					openUrlInBrowser(bkItm);

				}
				else
				{//add to bookmarks

					showbookmarkDialouge(position,bkItm);

				}
			}
		});

		return view;


	}


	// When user long click on gridView
	// a contextmenu will be  prompt 
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// The menu info carries the grid position that was long-pressed.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle("Options");

		int gridItmPos=info.position;

		BookmarkItem bkItm = gridArray.get(gridItmPos);

		// for adding bookmarks
		if(!bkItm.isBookMarkAdded())
		{
			// Every item gets the slot position as its id. onContextItemSelected tells the items
			// apart by their title, so these strings must match the ones it compares.
			menu.add(1, info.position, 0, "Add BookMark");

		}
		else//for editing bookmarks
		{
			menu.add(1, info.position, 0, "Open");

			menu.add(2, info.position, 0, "Edit");

			menu.add(3,info.position, 0, "Delete");
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		int IndexSelected=info.position;

		BookmarkItem bkItm = gridArray.get(IndexSelected);


		// Add and Edit both open the same dialog, which is prefilled from the item.
		if (item.getTitle() == "Add BookMark") {

			showbookmarkDialouge(IndexSelected,bkItm);
		} 
		else if (item.getTitle() == "Open") {
			openUrlInBrowser(bkItm);

		}
		else if (item.getTitle() == "Edit") {
			showbookmarkDialouge(IndexSelected,bkItm);


		} 
		else if (item.getTitle() == "Delete") {

			deleteBookMarkFromDB(IndexSelected,bkItm);

		} 
		return true;

	}

	/**
	 * Any exception, such as no app being able to view the URI, is printed, and the tap then does
	 * nothing.
	 */
	private void openUrlInBrowser(BookmarkItem bkItm) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bkItm.getUrl()));
			getActivity().startActivity(browserIntent);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * Ids of the placed MyWidgetProvider widgets are looked up, and its onUpdate is called
	 * directly, but only when at least one widget exists.
	 */
	private void updateAllWidgets() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getActivity(), MyWidgetProvider.class));
		if (appWidgetIds.length > 0) {
			new MyWidgetProvider().onUpdate(getActivity(), appWidgetManager, appWidgetIds);
		}
	}

	// Inserting bookmarks to bookmarks table in DB
	private void addBookMarkToDB(String title,String url,int gridItemPosition) 
	{
		// Only the URL is required. The title may be empty, since Util.getFinalTitle also receives
		// the URL.
		if (url!=null && !url.equalsIgnoreCase("")) 
		{
			Bitmap defIcon	= BitmapFactory.decodeResource(getResources(), R.drawable.bookmarkdef);

			//so that while writing to DB, no empty value is inserted .
			BookmarkItem bi=new BookmarkItem();
			bi.setTitle(Util.getFinalTitle(url,title));
			bi.setUrl(Util.getFinalUrl(url));
			bi.setImage(defIcon);
			bi.setBookMarkAdded(true);
			// The slot index becomes the id, and updateGridView later parses it back to place the
			// item. For example, slot 7 is stored with id "7".
			bi.setId(""+gridItemPosition);

			//set to grid view - update on grid view
			gridArray.set(gridItemPosition,bi);
			customGridAdapter.notifyDataSetChanged();

			new InsertandGetBookMarkImgTask(bi,gridItemPosition).execute();

		}
		else
		{
			Toast.makeText(getActivity(), "Unalble to add bookmark", Toast.LENGTH_LONG).show();
		}
	}


	//to delete bookmark  from database - at user click - of delete
	//and update grid view- with add bookmark option again
	private void deleteBookMarkFromDB(final int gridItemPos,BookmarkItem bookItm) {
		TextView tv = new TextView(getActivity());
		tv.setText("Do you want to delete this bookmark?");
		tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
		tv.setPadding(5, 5, 5, 5);



		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Delete BookMark").setView(tv);
		builder.setPositiveButton("okay", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {

				DatabaseHelper dbh=new DatabaseHelper(getActivity());
				DatabaseAdapter dba=new DatabaseAdapter(dbh);
				// The row is deleted by slot index, the same key that InsertandGetBookMarkImgTask
				// deletes before writing.
				boolean issuccess=dba.deleteFavAppsBookMark(gridItemPos);

				// If the delete fails, the grid stays unchanged and no message is shown.
				if(issuccess)
				{
					Bitmap homeIcon = BitmapFactory.decodeResource(getActivity().getResources(),R.drawable.plus);
					// The placeholder title is the one showbookmarkDialouge checks, so it can show
					// an empty title field for this slot.
					gridArray.set(gridItemPos,new BookmarkItem(homeIcon,"Add Bookmark"));
					customGridAdapter.notifyDataSetChanged();

					updateAllWidgets();	
				}
			}
		})
		.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.show();

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is handled.
		if(resultCode==100)
		{


			String dat=data.getStringExtra("bookmarddetails");

			if(dat!=null)
			{
				// The extra holds the title and the URL separated by "@@##". For example, "a@@##b"
				// gives the title "a" and the URL "b". With fewer than two parts, both fields stay
				// as they are.
				String[] fulldata=dat.split("@@##");

				if(fulldata!=null && fulldata.length>=2)
				{
					titleText.setText(fulldata[0]);
					urlText.setText(fulldata[1]);

				}

			}
		}

	}

	//to show a dialouge for adding a bookmark - assuming user want to add by himself
	private void showbookmarkDialouge(final int gridItemPos,BookmarkItem bookItm) 
	{
		// A new dialog is built on each call, and its fields are stored in titleText and urlText
		// so onActivityResult can fill them.
		Dialog dialog;

		dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.bookmark_dialouge);
		dialog.setTitle("Add Bookmark");

		titleText = (EditText) dialog.findViewById(R.id.editTextDialogUserInputtitle);
		urlText = (EditText) dialog.findViewById(R.id.editTextDialogUserInputUrl);

		// The placeholder title is cleared so it is not saved as a real title. The URL is copied
		// unchanged.
		if(bookItm.getTitle().equalsIgnoreCase("Add Bookmark"))
		{
			titleText.setText("");

		}
		else
		{
			titleText.setText(bookItm.getTitle());

		}
		urlText.setText(bookItm.getUrl());

		Button okButton = (Button) dialog.findViewById(R.id.okbutton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelbutton);
		ImageButton addbookButton = (ImageButton) dialog.findViewById(R.id.addbookimageButton);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// db insertion
				addBookMarkToDB(titleText.getText().toString(),urlText.getText().toString(),gridItemPos);
				dialog.dismiss();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		addbookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in=new Intent(getActivity(), BookMarksActivity.class);
				// The result comes back to this fragment's onActivityResult.
				startActivityForResult(in,100);
			}
		});
		// show it
		dialog.show();

	}



	//after readng from database  async task

	public class getFavBookMarksTask extends AsyncTask<Void, Void,  List<BookmarkItem> > {

		public getFavBookMarksTask() 
		{
		}

		/**
		 * On an exception the empty list is returned, so onPostExecute still runs, dismisses the
		 * dialog and leaves the placeholders unchanged.
		 */
		@Override
		protected  List<BookmarkItem>  doInBackground(Void... args) 
		{

			List<BookmarkItem>  favdata = new ArrayList<BookmarkItem>();
			try
			{
				DatabaseHelper dbh=new DatabaseHelper(getActivity());
				DatabaseAdapter dba=new DatabaseAdapter(dbh);
				favdata=dba.getSavedFavBookMarks();

			}
			catch(Exception e)
			{
				Log.d("ErrorAPP", "SOME EXCEPTON",e);
			}

			return favdata;
		}

		@Override
		protected void onPostExecute(List<BookmarkItem>  result) 
		{


			updateGridView(result);
			if (progressDialog != null) 
			{
				progressDialog.dismiss();
				progressDialog = null;
			}


		}
	}


	//update grid view 

	private void updateGridView(List<BookmarkItem> result) {
		try
		{
			// Each item goes into the slot parsed from its id, and gets the default icon when it
			// has no image. An id that is not a number, or an index outside 0 to 19, throws. The
			// items already placed then stay, the rest are skipped, and a toast is shown.
			for(int i=0;i<result.size();i++)
			{
				BookmarkItem bitm=result.get(i);
				int pos=Integer.parseInt(bitm.getId());
				if(!bitm.isImageAvailable())
				{
					Bitmap defIcon	= BitmapFactory.decodeResource(getResources(), R.drawable.bookmarkdef);
					bitm.setImage(defIcon);

				}
				gridArray.set(pos, bitm);
				customGridAdapter.notifyDataSetChanged();

			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(getActivity(), "Unable to fetch bookmarks", Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void onDestroyView() {
		// A load still running is dropped with its dialog, so it touches no detached fragment.
		favBookMarksTask.cancel(false);
		// cancel(false) lets doInBackground finish, but AsyncTask then calls onCancelled instead
		// of onPostExecute, so the dialog has to be dismissed here.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroyView();
	}

	// create grid with default 20 grid data
	private void createGridWithDefaultData() 
	{
		// The grid is filled only when empty, so a recreated view keeps the slots already filled.
		// All twenty placeholders share one decoded bitmap.
		if(gridArray.isEmpty())
		{

			Bitmap homeIcon = BitmapFactory.decodeResource(getResources(),R.drawable.plus);
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			

			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
			gridArray.add(new BookmarkItem(homeIcon,"Add Bookmark"));
		}

	}



	//while adding bookmark in database async task - to get the favicon image

	public class InsertandGetBookMarkImgTask extends AsyncTask<Void, Void, BookmarkItem> {

		BookmarkItem bookItm;
		int position;
		/**
		 * The task is given the item already shown in the grid and its slot index. The database
		 * returns the stored version in its place.
		 */
		public InsertandGetBookMarkImgTask(BookmarkItem currentItm,int currentpos) 
		{
			bookItm=currentItm;
			position=currentpos;
		}

		@Override
		protected BookmarkItem doInBackground(Void... args) {

			// On an exception null is returned, as for a failed write, so the failure toast shows.
			BookmarkItem favdata = null;
			try
			{
				DatabaseHelper dbh=new DatabaseHelper(getActivity());
				DatabaseAdapter dba=new DatabaseAdapter(dbh);
				// The slot's stored row is cleared before the write, so Add and Edit share one
				// path.
				dba.deleteFavAppsBookMark(position);
				favdata=dba.writeTOFavBookMarksTable(bookItm);

			}
			catch(Exception e)
			{
				Log.d("ErrorAPP", "SOME EXCEPTON",e);
			}

			return favdata;
		}

		@Override
		protected void onPostExecute(BookmarkItem result) {

			if(result!=null)
			{
				//update grid
				gridArray.set(position, result);
				customGridAdapter.notifyDataSetChanged();

				//and widget also
				updateAllWidgets();
			}
			else
			{
				Toast.makeText(getActivity(),"Failed to add bookmark", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
