/*
 * Holds one contact's ID text, a long ID, name, phone number, email, an added flag and raw image
 * bytes. DatabaseAdapter stores these fields in the contacts table and rebuilds items from the
 * table's columns by position.
 */
package com.valmelin.beans;

public class ContactItem
{
	String Name;
	String phoneNum;
	String emailID;
	String ID;
	boolean isContactAdded;
	/**
	 * The getter returns this same array, so changing its contents changes the item.
	 */
	byte[] contactImg;
	long IDLong;
	
	

	public long getIDLong() {
		return IDLong;
	}
	public void setIDLong(long iD) {
		IDLong = iD;
	}
	public boolean isContactAdded() {
		return isContactAdded;
	}
	public void setContactAdded(boolean isContactAdded) {
		this.isContactAdded = isContactAdded;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public byte[] getContactImg() {
		return contactImg;
	}
	public void setContactImg(byte[] contactImg) {
		this.contactImg = contactImg;
	}
	/**
	 * Sets only the four strings; the added flag stays false, the image null and IDLong 0.
	 */
	public ContactItem(String _id,String _name,String _phNum,String _email)
	{
		ID = _id;
		Name = _name;
		phoneNum = _phNum;
		emailID = _email;
	}
	public String getName()
	{
		return Name;
	}
	public void setName(String name)
	{
		Name = name;
	}
	public String getPhoneNum()
	{
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum)
	{
		this.phoneNum = phoneNum;
	}
	public String getEmailID()
	{
		return emailID;
	}
	public void setEmailID(String emailID)
	{
		this.emailID = emailID;
	}
	
	/**
	 * Used when rebuilding items from table rows, where every field is then set through its
	 * setter.
	 */
	public ContactItem()
	{
		
	}
	
	
	
	
}
