/*
 * Holds one bookmark: its slot id, title, url, image and two flags. A row read back from storage
 * marks that the slot is filled and whether an image came with it. The two-argument constructor
 * builds the placeholder for an empty slot, with both flags left false.
 */
package com.valmelin.beans;

import android.graphics.Bitmap;

/**
 * Bookmark record stored by DatabaseAdapter in the bookmarks table; its id is the grid slot it
 * fills. The image is kept as a Bitmap and written to the database as bytes.
 */
public class BookmarkItem {

	private String id;
	private String title;
	private String url;
	private String devicebookMarkID;
	private Bitmap image;
	/**
	 * Tells whether image holds a fetched picture; it stays false when no picture was stored.
	 */
	private boolean isImageAvailable;
	private boolean isBookMarkAdded;

	/**
	 * Leaves every field null or false; callers fill it with setters, as the tests do before
	 * writing.
	 */
	public BookmarkItem() {

	}

	/**
	 * An empty grid slot: a placeholder image and its title.
	 */
	public BookmarkItem(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDevicebookMarkID(String devicebookMarkID) {
		this.devicebookMarkID = devicebookMarkID;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public boolean isImageAvailable() {
		return isImageAvailable;
	}

	public void setImageAvailable(boolean isImageAvailable) {
		this.isImageAvailable = isImageAvailable;
	}

	public boolean isBookMarkAdded() {
		return isBookMarkAdded;
	}

	public void setBookMarkAdded(boolean isBookMarkAdded) {
		this.isBookMarkAdded = isBookMarkAdded;
	}

}
