package com.jalmevia.aaemergency;

/**
 * Plain value holder for an allergy row. The no-arg constructor leaves every field null, and the
 * row id is 0 until setRowId is called.
 */
public class AllergyItem {

	private String mName;
	private String mDescription;
	private String mType;
	/**
	 * Database row id, used to find this entry again for updates or deletes.
	 */
	private long mRowId;

	public AllergyItem(){

	}

	public AllergyItem(String name, String description, String type){
		mName=name;
		mDescription=description;
		mType = type;
	}

	public String getName() {
		return mName;
	}

	public String getDescription() {
		return mDescription;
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

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setType(String type) {
		mType = type;
	}
}
