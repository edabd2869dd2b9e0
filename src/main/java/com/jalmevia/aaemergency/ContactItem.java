/*
 * Plain holder for a contact's name, surname, phone and type strings, plus a database row id that
 * is set apart from the constructor.
 */
package com.jalmevia.aaemergency;

public class ContactItem {

	private String mName;
	private String mSurName;
	private String mPhone ;
	private String mType;
	/**
	 * Stays 0 until setRowId is called; the four-argument constructor does not set it.
	 */
	private long mRowId;
	
	public ContactItem(){
		
	}
	
	public ContactItem(String name, String surname, String phone, String type){
		mName=name;
		mSurName=surname;
		mPhone=phone;
		// Callers shown here pass "SOS" as the type.
		mType = type;
	}

	public String getName() {
		return mName;
	}
	
	public String getSurName() {
		return mSurName;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getType() {
		return mType;
	}

	public long getRowId() {
		return mRowId;
	}
	
	public void setRowId(long rowId) {
		mRowId = rowId;
	}
	
	public void setName(String name) {
		mName = name;
	}

	public void setSurName(String surname) {
		mSurName = surname;
	}
	
	public void setPhone(String phone) {
		mPhone = phone;
	}
	
	public void setType(String type) {
		mType = type;
	}
}
