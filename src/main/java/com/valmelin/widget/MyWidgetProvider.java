/*
 * On every widget update, reads the favourite contact names and bookmark titles from the database
 * and writes them as one text into every instance of the widget.
 */
package com.valmelin.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.valmelin.beans.BookmarkItem;
import com.valmelin.dbhandlers.DatabaseAdapter;
import com.valmelin.dbhandlers.DatabaseHelper;
import com.valmelin.screens.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-screen widget listing the saved favourite contacts' names and bookmarks' titles.
 */
public class MyWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		DatabaseAdapter dba = new DatabaseAdapter(new DatabaseHelper(context));
		List<String> titles = new ArrayList<String>();
		for (BookmarkItem bkItm : dba.getSavedFavBookMarks()) {
			titles.add(bkItm.getTitle());
		}
		// For example, contacts Alice and Bob and one bookmark, News, give "Contacts: Alice, Bob"
		// and "Bookmarks: News" on two lines. Empty tables leave the parts after the colons empty.
		String text = "Contacts: " + TextUtils.join(", ", dba.getSavedFavContactNamesFromDB())
				+ "\nBookmarks: " + TextUtils.join(", ", titles);

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		views.setTextViewText(R.id.widgetText, text);
		// All widget ids receive the same RemoteViews, so every instance shows the same text.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
