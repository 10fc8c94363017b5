/*
 * Describes one app by label, package name, added flag and icon. The icon is kept separately as a
 * Bitmap and as bytes. DatabaseAdapter saves and restores only the bytes, so items read back from
 * the table have no Bitmap.
 */
package com.valmelin.beans;

import android.graphics.Bitmap;

public class PackageItem {

	private String packageName;
	private String name;
	/**
	 * Neither icon setter updates the other form; callers keep the two forms in step themselves.
	 */
	private Bitmap iconImg;
	private byte[] byteiconImg;
	private boolean isAppAdded;

	public PackageItem() {

	}

	public Bitmap getIconImg() {
		return iconImg;
	}

	public void setIconImg(Bitmap iconImg) {
		this.iconImg = iconImg;
	}

	public byte[] getByteiconImg() {
		return byteiconImg;
	}

	public void setByteiconImg(byte[] byteiconImg) {
		this.byteiconImg = byteiconImg;
	}

	public boolean isAppAdded() {
		return isAppAdded;
	}

	public void setAppAdded(boolean isAppAdded) {
		this.isAppAdded = isAppAdded;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
