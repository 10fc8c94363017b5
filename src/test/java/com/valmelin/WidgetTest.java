/*
 * Checks that the home-screen widget's text tracks saved data: it starts with empty Contacts and
 * Bookmarks lines, shows a contact once it is saved, shows a bookmark once it is added and drops
 * the bookmark once it is deleted.
 */
package com.valmelin;

import android.appwidget.AppWidgetManager;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelin.screens.R;
import com.valmelin.widget.MyWidgetProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTest {

	@Test
	public void widgetFollowsSavesAndDeletes() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));
		int widget = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
		assertEquals("Contacts: \nBookmarks: ", ((TextView) widgets.getViewFor(widget)).getText().toString());

		openContactsScreen("Alice", "555-1");
		tick(0);
		click(screen.findViewById(R.id.buttonSave));
		// No widget refresh is requested here, so the save step alone must push the new name to
		// the widget.
		assertEquals("Contacts: Alice\nBookmarks: ", ((TextView) widgets.getViewFor(widget)).getText().toString());

		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// The bookmark's URL is a page the local test server serves, so it answers 200 rather than
		// 404.
		addBookmark(grid, 0, "News", web.addPage("/news"));
		assertEquals("Contacts: Alice\nBookmarks: News", ((TextView) widgets.getViewFor(widget)).getText().toString());

		deleteBookmark(grid, 0);
		assertEquals("Contacts: Alice\nBookmarks: ", ((TextView) widgets.getViewFor(widget)).getText().toString());
	}
}
