package com.valmelin;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelin.screens.ContactsListActivity;
import com.valmelin.screens.MainActivity;
import com.valmelin.screens.R;
import com.valmelin.stubs.StandInProvider;
import com.valmelin.widget.MyWidgetProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTest {

	@Test
	public void widgetFollowsSavesAndDeletes() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));
		int widget = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
		TextView shown = (TextView) widgets.getViewFor(widget);
		assertEquals("Contacts: \nBookmarks: ", shown.getText().toString());

		ContentValues row = new ContentValues();
		row.put(Phone.DISPLAY_NAME, "Alice");
		row.put(Phone.NUMBER, "555-1");
		row.put(Phone.CONTACT_ID, 1);
		Robolectric.setupContentProvider(StandInProvider.Contacts.class, "com.android.contacts")
				.insert(Phone.CONTENT_URI, row);
		MainActivity main = startApp();
		click(main.findViewById(R.id.addRemoveButton));
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		ContactsListActivity screen = Robolectric.buildActivity(ContactsListActivity.class, request).setup().get();
		idle();
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.contactCheck).performClick();
		click(screen.findViewById(R.id.buttonSave));
		shown = (TextView) widgets.getViewFor(widget);
		assertEquals("Contacts: Alice\nBookmarks: ", shown.getText().toString());

		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		grid.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogUserInputtitle)).setText("News");
		((EditText) dialog.findViewById(R.id.editTextDialogUserInputUrl)).setText(web.addPage("/news"));
		click(dialog.findViewById(R.id.okbutton));
		shown = (TextView) widgets.getViewFor(widget);
		assertEquals("Contacts: Alice\nBookmarks: News", shown.getText().toString());

		longPress(grid, 0, "Delete");
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		shown = (TextView) widgets.getViewFor(widget);
		assertEquals("Contacts: Alice\nBookmarks: ", shown.getText().toString());
	}
}
