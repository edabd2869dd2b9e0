/*
 * Wraps one SQLite database with four tables: contacts and SOS contacts share a
 * name/surname/phone/type layout, and allergies and medicines share a name/description/type
 * layout. A caller constructs it with a context, calls open() to get a writable handle, runs the
 * add, query, update and delete methods against mDb, then calls close(). Contact methods take a
 * type string: exactly "SOS" selects the SOS table, and any other value selects the contacts table
 * (ContactsFragment passes "contact"). The query methods copy cursor rows into item objects and
 * close the cursor, except getContactByRowId, which returns its cursor.
 */
package com.jalmevia.aaemergency;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * Database access helper class. Defines the basic CRUD operations
 * for contacts, SOS contacts, allergies and medicines.
 */
public class DbAdapter {

	/**
	 * Column names shared by every table that has them; ContactsFragment also reuses KEY_ROWID as
	 * the Bundle key for the row its edit saved.
	 */
	public static final String KEY_ROWID 		= "rowid";
	public static final String KEY_NAME  		= "name";
	public static final String KEY_SURNAME 		= "surname";
	public static final String KEY_PHONE 		= "phone";
	public static final String KEY_TYPE  		= "type";
	public static final String KEY_DESCRIPTION	= "description";

	private static final String DATABASE_TABLE_SOS = "sos_contacts";
	private static final String DATABASE_TABLE = "contacts";
	private static final String DATABASE_TABLE_ALLERGIES = "allergies";
	private static final String DATABASE_TABLE_MEDICINES = "medicines";
	private SQLiteDatabase mDb;

	/**
	 * Set true by the constructor and by every delete method; adds and updates leave it alone, and
	 * only setDbReload changes it otherwise.
	 */
	private boolean toBeReload=true;

	/**
	 * Declaring rowid as integer primary key autoincrement makes it the table's SQLite rowid,
	 * starting at 1 and never reusing deleted ids, so a stored row's id is above 0;
	 * ContactsFragment's mRowId > 0 test depends on that.
	 */
	private static final String DATABASE_CREATE     = "create table contacts     (rowid integer primary key autoincrement, "
			+ "name text, surname text, phone text,type text);";
	private static final String DATABASE_CREATE_SOS = "create table sos_contacts (rowid integer primary key autoincrement, "
		    + "name text, surname text, phone text,type text);";
	private static final String DATABASE_ALLERGIES  = "create table allergies    (rowid integer primary key autoincrement, "
	      + "name text, description text, type text);";
	private static final String DATABASE_MEDICINES  = "create table medicines    (rowid integer primary key autoincrement, "
	      + "name text, description text, type text);";
	  
	/**
	 * Changing this name opens a different database file, and data stored under the old name is no
	 * longer read.
	 */
	private static final String DATABASE_NAME       = "com.jalmevia.hygeamobile.aa-emergency";
	
	/**
	 * Raising this makes the helper call onUpgrade on an existing database, which drops and
	 * recreates all four tables.
	 */
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper mDbHelper;

	private final Context mCtx;

	/**
	 * SQLiteOpenHelper calls onCreate when the database file does not exist yet, and onUpgrade
	 * when the stored version is below DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE    );
			db.execSQL(DATABASE_CREATE_SOS);
			db.execSQL(DATABASE_ALLERGIES );
			db.execSQL(DATABASE_MEDICINES );
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Every table is dropped whatever oldVersion and newVersion are, so an upgrade
			// discards all stored rows before onCreate rebuilds empty tables.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_SOS);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ALLERGIES);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_MEDICINES);
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public DbAdapter(Context ctx) {
		this.mCtx 	  = ctx;
		this.toBeReload = true;
	}

	/**
	 * Open the database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public DbAdapter open() throws SQLException {
		// A new helper is built on each call; getWritableDatabase creates or upgrades the file as
		// needed, and mDb must be set here before any other method runs.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper also closes the handle it gave out, so mDb is unusable until open() runs
	 * again.
	 */
	public void close() {
		mDbHelper.close();
	}

	public long addDataBaseItem(ContactItem contactItem,String type) 
	{
		// Starts at 0, so an exception caught below yields 0, while SQLiteDatabase.insert reports
		// a failed insert as -1. Neither is a positive id, so ContactsFragment's mRowId > 0 check
		// treats both as "nothing saved yet".
		long rowId=0;
    	ContentValues initialValues = new ContentValues();
    	
    	initialValues.put(KEY_NAME   , contactItem.getName()   );
    	initialValues.put(KEY_SURNAME, contactItem.getSurName());
    	initialValues.put(KEY_PHONE  , contactItem.getPhone()  );
    	initialValues.put(KEY_TYPE   , contactItem.getType()   );
    	
		try{
			// Only the exact, case-sensitive "SOS" picks the SOS table; "sos", "contact" or any
			// other string writes to contacts.
			if (type.compareTo("SOS")==0)
			    rowId = mDb.insert(DATABASE_TABLE_SOS, null, initialValues);
			else
			    rowId = mDb.insert(DATABASE_TABLE,     null, initialValues);
		}catch(Exception e){ e.printStackTrace();}
		
		return rowId;
	}
	/**
	 * Same pattern as the contact insert, with the table fixed: the result is the new rowid, -1
	 * for a failed insert, or 0 if an exception was caught.
	 */
	public long addDataBaseItem(AllergyItem allergyItem) 
	{
		long rowId=0;
  	    ContentValues initialValues = new ContentValues();
  	
  	    initialValues.put(KEY_NAME       , allergyItem.getName()   );
  	    initialValues.put(KEY_DESCRIPTION, allergyItem.getDescription());
  	    initialValues.put(KEY_TYPE       , allergyItem.getType()   );
  	    
		try{
			 rowId = mDb.insert(DATABASE_TABLE_ALLERGIES, null, initialValues);
			
		}catch(Exception e){ e.printStackTrace();}
		
		return rowId;
	}
	public long addDataBaseItem(MedicineItem medicineItem) 
	{
		long rowId=0;
  	    ContentValues initialValues = new ContentValues();
  	
  	    initialValues.put(KEY_NAME       , medicineItem.getName()   );
  	    initialValues.put(KEY_DESCRIPTION, medicineItem.getDescription());
  	    initialValues.put(KEY_TYPE       , medicineItem.getType()   );
  	    
		try{
			 rowId = mDb.insert(DATABASE_TABLE_MEDICINES, null, initialValues);
			
		}catch(Exception e){ e.printStackTrace();}
		
		return rowId;
	}

	/**
	 * Delete the contact with the given rowId
	 * 
	 * @param rowId
	 *            id of contact to delete
	 * @param type
	 *            "SOS" for the SOS contacts table, anything else for the contacts table
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteContact(long rowId,String type) {
		boolean rc=false;
		try
		{
			// The flag is raised before the delete runs, so it becomes true even when no row
			// matched or the delete threw.
			toBeReload = true;
			
			if (type.compareTo("SOS")==0)
			    rc=  mDb.delete(DATABASE_TABLE_SOS, KEY_ROWID + "='" + rowId+"'", null) > 0;
			else
			    rc=  mDb.delete(DATABASE_TABLE, KEY_ROWID + "='" + rowId+"'", null) > 0;
		}	
		catch (Exception e){
			Logger.error("Deleting contact",e);
		}
		
		return rc;
		
	}
	
	/**
	 * Unlike deleteContact, this method and the two deletes below let a database exception reach
	 * the caller instead of logging it and returning false.
	 */
	public boolean deleteAllergy(long rowId) {
		toBeReload = true;
		return mDb.delete(DATABASE_TABLE_ALLERGIES, KEY_ROWID + "='" + rowId+"'", null) > 0;
	}
	
	public boolean deleteMedicine(long rowId) {
		toBeReload = true;
		return mDb.delete(DATABASE_TABLE_MEDICINES, KEY_ROWID + "='" + rowId+"'", null) > 0;
	}
	
	/**
	 * Empties only the contacts table and leaves the SOS table as it is. It returns false when the
	 * table was already empty.
	 */
	public boolean deleteAllContact() {
		toBeReload = true;
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	public Vector<ContactItem> getDbContacts(String type) {
		Cursor cursor = null;
		Vector<ContactItem> contactsVector = null;
		try
		{
		    if (type.compareTo("SOS")==0)
		        cursor = mDb.query(DATABASE_TABLE_SOS, new String[] { KEY_ROWID, KEY_NAME,
				KEY_SURNAME, KEY_PHONE,KEY_TYPE }, null, null, null, null, null);
		    else
			    cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NAME,
				KEY_SURNAME, KEY_PHONE,KEY_TYPE }, null, null, null, null, null);
		
		    // Created only after the query succeeds: if the query throws, the method returns null,
		    // and a failure inside the loop returns the rows read so far.
		    contactsVector = new Vector<ContactItem>();
		    
		    // read from the last row backwards
		    cursor.moveToLast();
		    
		    // Walking back from the last row reverses the query order: rows returned as ids 1, 2,
		    // 3 end up in the vector as 3, 2, 1. On an empty table getCount is 0, so the loop
		    // never runs and an empty vector is returned.
		    for (int indx = 0;indx<cursor.getCount();indx++)
		    {
		    	ContactItem contactItem = new ContactItem();
		    	
		    	contactItem.setRowId  (cursor.getLong(cursor.getColumnIndex(KEY_ROWID)));
		    	contactItem.setName   (cursor.getString(cursor.getColumnIndex(KEY_NAME)));
		    	contactItem.setSurName(cursor.getString(cursor.getColumnIndex(KEY_SURNAME)));
		    	contactItem.setPhone  (cursor.getString(cursor.getColumnIndex(KEY_PHONE)));
		    	contactItem.setType   (cursor.getString(cursor.getColumnIndex(KEY_TYPE)));
		    	
		    	contactsVector.add(contactItem);
		    	
		    	cursor.moveToPrevious();	    	
		    }
		    cursor.close();
		}
		catch (Exception e){
			e.printStackTrace();
			Logger.error("Can't access to DataBase",e);
		}
		return contactsVector;
	}
	
	public Vector<AllergyItem> getDbAllergies() {
		Cursor cursor = null;
		Vector<AllergyItem> allergyVector = null;
		try
		{
		    cursor = mDb.query(DATABASE_TABLE_ALLERGIES, new String[] { KEY_ROWID, KEY_NAME,
			
				KEY_DESCRIPTION,KEY_TYPE }, null, null, null, null, null);
		
		    allergyVector = new Vector<AllergyItem>();
		    
		    // Same last-to-first walk as getDbContacts: allergies come back in reverse query
		    // order, an empty table gives an empty vector, and a failed query gives null.
		    cursor.moveToLast();
		    
		    for (int indx = 0;indx<cursor.getCount();indx++)
		    {
		    	AllergyItem allergyItem = new AllergyItem();
		    	
		    	allergyItem.setRowId      (cursor.getLong(cursor.getColumnIndex(KEY_ROWID)));
		    	allergyItem.setName       (cursor.getString(cursor.getColumnIndex(KEY_NAME)));
		    	allergyItem.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
		    	allergyItem.setType       (cursor.getString(cursor.getColumnIndex(KEY_TYPE)));
		    	
		    	allergyVector.add(allergyItem);
		    	
		    	cursor.moveToPrevious();	    	
		    }
		    cursor.close();
		}
		catch (Exception e){
			e.printStackTrace();
			Logger.error("Can't access to DataBase",e);
		}
		return allergyVector;
	}
	
	public Vector<MedicineItem> getDbMedicines() {
		Cursor cursor = null;
		Vector<MedicineItem> medicineVector = null;
		try
		{
		    cursor = mDb.query(DATABASE_TABLE_MEDICINES, new String[] { KEY_ROWID, KEY_NAME,
			
				KEY_DESCRIPTION,KEY_TYPE }, null, null, null, null, null);
		
		    medicineVector = new Vector<MedicineItem>();
		    
		    // Medicines follow the same reversed order and the same empty and null results as
		    // allergies.
		    cursor.moveToLast();
		    
		    for (int indx = 0;indx<cursor.getCount();indx++)
		    {
		    	MedicineItem medicineItem = new MedicineItem();
		    	
		    	medicineItem.setRowId      (cursor.getLong(cursor.getColumnIndex(KEY_ROWID)));
		    	medicineItem.setName       (cursor.getString(cursor.getColumnIndex(KEY_NAME)));
		    	medicineItem.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
		    	medicineItem.setType       (cursor.getString(cursor.getColumnIndex(KEY_TYPE)));
		    	
		    	medicineVector.add(medicineItem);
		    	
		    	cursor.moveToPrevious();	    	
		    }
		    cursor.close();
		}
		catch (Exception e){
			e.printStackTrace();
			Logger.error("Can't access to DataBase",e);
		}
		return medicineVector;
	}
	

	/**
	 * Reads only the contacts table. The caller receives the cursor and must close it; with no
	 * match the cursor is empty and moveToFirst returns false.
	 */
	public Cursor getContactByRowId(long rowId) {

		Cursor cursor =

		mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NAME,
				KEY_SURNAME, KEY_PHONE,KEY_TYPE }, KEY_ROWID + "=" + rowId, null, null,
				null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;

	}

	public ContactItem getContactByUser(String name) {

		Cursor cursor;
		ContactItem contactItem = new ContactItem();

		try {
			// The name is bound through ? rather than concatenated, so quotes in it match
			// literally. Only the first matching row is copied; with no match, the
			// default-constructed ContactItem comes back unchanged.
			cursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
					KEY_NAME, KEY_SURNAME, KEY_PHONE,KEY_TYPE }, KEY_NAME + "=?",
					new String[] { name }, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				contactItem.setRowId  (cursor.getLong(   cursor.getColumnIndex(KEY_ROWID)));
				contactItem.setName   (cursor.getString( cursor.getColumnIndex(KEY_NAME)));
				contactItem.setSurName(cursor.getString( cursor.getColumnIndex(KEY_SURNAME)));
				contactItem.setPhone  (cursor.getString( cursor.getColumnIndex(KEY_PHONE)));
				contactItem.setType   (cursor.getString( cursor.getColumnIndex(KEY_TYPE)));
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error("Error reading contact from DB",e);
		}
		return contactItem;
	}
	
		
	public ContactItem getContactItem(long rowId) {

		Cursor cursor = null;
		ContactItem contactItem = new ContactItem();

		try {
			cursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
					KEY_NAME, KEY_SURNAME, KEY_PHONE,KEY_TYPE }, KEY_ROWID + "="+ rowId, null, null, null, null, null);

			// The rowid filter lets at most one row match. If none does, reading the empty cursor
			// throws, the error is logged and the default ContactItem is returned; finally closes
			// the cursor on both paths.
			cursor.moveToLast();
					contactItem.setRowId  (cursor.getLong(   cursor.getColumnIndex(KEY_ROWID)));
					contactItem.setName   (cursor.getString( cursor.getColumnIndex(KEY_NAME)));
					contactItem.setSurName(cursor.getString( cursor.getColumnIndex(KEY_SURNAME)));
					contactItem.setPhone  (cursor.getString( cursor.getColumnIndex(KEY_PHONE)));
					contactItem.setType   (cursor.getString( cursor.getColumnIndex(KEY_TYPE)));
		} catch (Exception e) {
				Logger.error("Cant get Contact item from DataBase",e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return contactItem;
	}
	
	/**
	 * Update the contact using the details provided. The contact to be
	 * updated is specified using the rowId, and it is altered to use the
	 * values of the given contact item
	 * 
	 * @param rowId
	 *            id of contact to update
	 * @param contactItem
	 *            values to set the contact to
	 * @param type
	 *            "SOS" for the SOS contacts table, anything else for the contacts table
	 * @return true if the contact was successfully updated, false otherwise
	 */
	public boolean updateContact(long rowId, ContactItem contactItem, String type) {
		
		boolean rc=false;
		
		ContentValues args = new ContentValues();
		
		// A null name skips the update and returns false. Otherwise all four columns are
		// overwritten, so a null surname, phone or type sets that column to NULL.
		if (contactItem.getName()!=null){
			
		    args.put(KEY_NAME   , contactItem.getName()   );
		    args.put(KEY_SURNAME, contactItem.getSurName());
		    args.put(KEY_PHONE  , contactItem.getPhone()  );
		    args.put(KEY_TYPE   , contactItem.getType()   );
		    
		    if (type.compareTo("SOS")==0)
			    rc=mDb.update(DATABASE_TABLE_SOS, args, KEY_ROWID + "=" + rowId, null) > 0;
			else
			    rc=mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
		}
		return rc;
	}
	
	/**
	 * Allergy and medicine updates follow the same rule: nothing is written and false is returned
	 * when the name is null.
	 */
	public boolean updateAllergy(long rowId, AllergyItem allergyItem) {
		
		boolean rc=false;
		
		ContentValues args = new ContentValues();
		
		if (allergyItem.getName()!=null){
			
		    args.put(KEY_NAME       , allergyItem.getName()   );
		    args.put(KEY_DESCRIPTION, allergyItem.getDescription());
		    args.put(KEY_TYPE       , allergyItem.getType()   );
		    
			rc=mDb.update(DATABASE_TABLE_ALLERGIES, args, KEY_ROWID + "=" + rowId, null) > 0;
		}
		return rc;
	}
	
	public boolean updateMedicine(long rowId, MedicineItem medicineItem) {
		
		boolean rc=false;
		
		ContentValues args = new ContentValues();
		
		if (medicineItem.getName()!=null){
			
		    args.put(KEY_NAME       , medicineItem.getName()   );
		    args.put(KEY_DESCRIPTION, medicineItem.getDescription());
		    args.put(KEY_TYPE       , medicineItem.getType()   );
		    
			rc=mDb.update(DATABASE_TABLE_MEDICINES, args, KEY_ROWID + "=" + rowId, null) > 0;
		}
		return rc;
	}

	/**
	 * A caller can clear the flag after reloading its lists, then check toBeReloaded later to
	 * learn whether a delete happened since.
	 */
	public void setDbReload(boolean reload) {
		toBeReload = reload;
	}
	
	public boolean toBeReloaded(){
		return toBeReload;
	}
}
