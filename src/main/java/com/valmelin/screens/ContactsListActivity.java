/*
 * Lists the phone contacts, one row for each distinct display name, lets the user tick up to
 * twenty favourites, and saves the ticked rows to the favourites table. ListContactsTask reads the
 * saved favourite names and the contacts in the background, marking and counting the rows whose
 * name is saved. On the main thread it then copies them into data, builds the list and shows the
 * count. onClick handles a tagged CheckBox: it toggles the matching row in data and keeps
 * favContactCount between 0 and 20. Save writes every marked row, refreshes the widgets and
 * finishes with result 100, and Cancel finishes with result 101.
 */
package com.valmelin.screens;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.valmelin.adapters.DeviceContactsListAdapter;
import com.valmelin.beans.ContactItem;
import com.valmelin.dbhandlers.DatabaseAdapter;
import com.valmelin.dbhandlers.DatabaseHelper;
import com.valmelin.widget.MyWidgetProvider;

import java.util.ArrayList;
import java.util.List;

public class ContactsListActivity extends SherlockActivity implements View.OnClickListener 
{

	private static final String KEY_TAB_NUM = "key.tab.num";
	private String mContent = "???";

	private ListView listView = null;
	private DeviceContactsListAdapter adapter;
	private List<ContactItem> data;
	private TextView favCountTxtView=null;
	/**
	 * Counted first by isContactAddedToFav during the load and then by onClick. It is shown as
	 * "n/20".
	 */
	int favContactCount=0;
	private Button btnSave;
	private Button btnCancel;
	SharedPreferences appSharedPrefs;

	Context mContext;

	//need to populate this from saved DB - Favcontacts table
	List<String> FavContactList=new ArrayList<String>();
	private ProgressDialog progressDialog;
	private AsyncTask<Void, Void, List<ContactItem>> listContactsTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_list);

		mContext=this;

		// The task starts before the dialog exists. This works because onPostExecute is posted to
		// the main thread and runs only after onCreate returns.
		listContactsTask = new ListContactsTask().execute();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("loading11...");
		progressDialog.setCancelable(false);
		progressDialog.show();


	}

	@Override
	protected void onDestroy() {
		// A load still running is dropped with its dialog, so it builds no UI on this activity.
		listContactsTask.cancel(false);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	private void createUI(){

		// Built over data, so createUI may run only after onPostExecute has filled data.
		adapter 		= new DeviceContactsListAdapter(ContactsListActivity.this, data,this);
		TextView tv=(TextView) findViewById(R.id.textView1);
		tv.setText("Select Favorite Contact(s)");
		favCountTxtView=(TextView)findViewById(R.id.favCount);

		btnSave		 = (Button) findViewById(R.id.buttonSave);
		btnCancel	 = (Button) findViewById(R.id.buttonCancel);


		listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);



		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// The write happens before the widgets are refreshed and before the activity
				// finishes.
				addToDatabase();

				//call here update method for updating widgets 
				updateAllWidgets();


				Intent in = new Intent(getApplicationContext(), ContatsListFragment.class);
				setResult(100, in);
				finish();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(), ContatsListFragment.class);
				setResult(101, in);
				finish();
			}
		});


	}

	private void updateAllWidgets() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, MyWidgetProvider.class));
		if (appWidgetIds.length > 0) {
			new MyWidgetProvider().onUpdate(this, appWidgetManager, appWidgetIds);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {  

		SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
		searchView.setQueryHint("Search Contacts");

		menu.add(Menu.NONE, 0, 1, "Search")
		.setIcon(R.drawable.abs__ic_search)
		.setActionView(searchView)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String newText) {
				// Both branches pass the text to the filter, and an empty query also shows a
				// toast. Returning false leaves the SearchView's default handling in place.
				if(newText.length()>0)
				{

					adapter.getFilter().filter(newText);

				}
				else
				{
					Toast.makeText(mContext, "no input", Toast.LENGTH_SHORT).show();
					adapter.getFilter().filter(newText);
				}
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(final String query) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				//hide the keyboard
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

				// The Handler is created on the main thread, and the filter runs 100 ms after the
				// keyboard is hidden.
				final Handler handler = new Handler();
				//slight delay for filtering
				handler.postDelayed(new Runnable() {
					@Override
					public void run() 
					{
						adapter.getFilter().filter(query);
					}
				}, 100);


				return false;
			}

		});

		return true;
	}



	/**
	 * This runs on the background thread. Saved names are loaded first so that isContactAddedToFav
	 * has a list to check.
	 */
	public List<ContactItem> getAllContacts()
	{
		//FavContactList - need to be checked before adding

		getSavedContactNamesFromDB();	//it populates FavContactList


		ContentResolver cr = getContentResolver();
		List<ContactItem> cd = new ArrayList<ContactItem>();
		List<String> cdName = new ArrayList<String>();//to prevent duplicate
		// The cursor is sorted by display name and has one row per phone number. Only the first
		// row for each name is kept, so a contact with two numbers shows once, with the number
		// that comes first. Separate contacts that share a name also collapse into one row.
		Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null,null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME +" ASC");
		while (phones.moveToNext()) 
		{
			String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			long idLong=phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			String idString=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

			ContactItem ctItm=new ContactItem(idString, name, phoneNumber, null);
			ctItm.setIDLong(idLong);


			if(!isNamePresent(cdName,name))
			{
				// The favourite count grows here once for each kept name, so twenty saved names
				// start the count at 20.
				if(isContactAddedToFav(name))
				{
					ctItm.setContactAdded(true);
				}
				cd.add(ctItm);
				cdName.add(name);
			}

		}

		phones.close();

		return cd;
	}

	//to prevent duplicate contact names

	private boolean isNamePresent(List<String> cdName, String name) 
	{
		
		return cdName.contains(name);
	}


	@Override
	public void onClick(View v) {


		//adding favorites
		ContactItem rowFilt = adapter.getItem((Integer)v.getTag());

		// The tag is a position in the filtered list, so the row is looked up again by contact
		// id to toggle the entry in the full list that gets saved.
		ContactItem row=getOriginalDataRow(rowFilt.getID());
		// Toggles the row, after which the counter is brought in line with the new state.
		row.setContactAdded(!row.isContactAdded());

		CheckBox check = (CheckBox)v; 
		if(!row.isContactAdded())
		{  //decrement - only if greater than 0

			// The counter never drops below 0.
			if(favContactCount>0)
			{
				favContactCount--;
			}

		}
		else
		{  
			// At 20, another tick is undone. For example, with the count at 20, the row and its
			// checkbox are reset and the count stays 20.
			if(favContactCount<20)
			{
				favContactCount++;
			}
			else//stop here and uncheck the checkbox
			{
				row.setContactAdded(false);
				check.setChecked(false);

				Toast.makeText(this, "20 Contacts can be added", Toast.LENGTH_LONG).show();

			}
		}


		//also update the main interface - favcontactTextview
		favCountTxtView.setText(favContactCount+"/"+"20");

	}

	/**
	 * Returns the first row whose contact id matches, ignoring case, or null when none does.
	 */
	private ContactItem getOriginalDataRow(String id) 
	{
		ContactItem org;
		for(int i=0;i<data.size();i++){
			org = data.get(i);
			if(org.getID().equalsIgnoreCase(id)){
				return org;
			}
		}
		return null;
	}


	/**
	 * Collects every marked row in data, including rows hidden by the current filter. An empty
	 * list is passed when no row is marked.
	 */
	private void addToDatabase() {

		DatabaseHelper dbh=new DatabaseHelper(getApplicationContext());
		DatabaseAdapter dba=new DatabaseAdapter(dbh);

		List<ContactItem> contactItemObject=new ArrayList<ContactItem>();

		for(int i=0;i<data.size();i++){

			if(data.get(i).isContactAdded()){

				contactItemObject.add(data.get(i));
			}
		}


		dba.writeTOFavContactsTable(contactItemObject);


	}


	public class ListContactsTask extends AsyncTask<Void, Void, List<ContactItem>> {

		@Override
		protected List<ContactItem> doInBackground(Void... args) {
			return getAllContacts();
		}

		@Override
		protected void onPostExecute(List<ContactItem> result) {
			// A new list is made on each load, and createUI then builds the adapter over it.
			data = new ArrayList<ContactItem>();
			data.clear();

			data.addAll(result);

			createUI();

			adapter.notifyDataSetChanged();

			// Shows the count gathered during the background load.
			favCountTxtView.setText(favContactCount+"/"+"20");

			if (progressDialog != null) 
			{
				progressDialog.dismiss();
				progressDialog = null;
			}


		}
	}


	/**
	 * Replaces FavContactList and prints its size to standard output.
	 */
	private void getSavedContactNamesFromDB() {
		DatabaseHelper dbh=new DatabaseHelper(getApplicationContext());
		DatabaseAdapter dba=new DatabaseAdapter(dbh);
		FavContactList=dba.getSavedFavContactNamesFromDB();

		System.out.println("::::"+FavContactList.size());

	}

	/**
	 * Besides answering, this increments favContactCount for each saved name found, which is how
	 * the count starts out during the load.
	 */
	private boolean isContactAddedToFav(String name) {
		boolean added=false;
		if(FavContactList.contains(name))
		{
			favContactCount++;
			added=true;
		}
		return added;
	}


}
