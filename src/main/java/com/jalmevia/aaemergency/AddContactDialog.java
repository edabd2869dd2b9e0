/*
 * Lets the user add a contact by hand, import one from the device's contacts, or cancel. The
 * boolean "SOS" extra picks the mode. In SOS mode, add opens AddSosContactDialog and import writes
 * the picked contact straight into the database through DbAdapter. In the other mode, the name and
 * phone (blank for add, picked for import) go back to the caller in "aa.name" and "aa.phone"
 * extras under result code 13.
 */
package com.jalmevia.aaemergency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AddContactDialog extends Activity implements View.OnClickListener{

	/**
	 * Request codes that let onActivityResult tell the contact picker apart from the add form.
	 */
	private static final int PICK_CONTACT = 10;
	private static final int ADD_CONTACT = 12;
	private Button btAdd;
	private Button btImport;
	private Button btCancel;
	/**
	 * The initial true is overwritten in onCreate by the extra, which defaults to false, so
	 * callers must pass SOS=true to get SOS mode.
	 */
	private boolean mSosContact=true;
	private DbAdapter mDbAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        
        // Remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.add_contact_dialog);
        mSosContact=getIntent().getBooleanExtra("SOS", false);
        
        btAdd=(Button)findViewById(R.id.btAdd);
        btImport=(Button)findViewById(R.id.btImport);
        btCancel=(Button)findViewById(R.id.btCancel);
        
        btAdd.setOnClickListener(this);
        btImport.setOnClickListener(this);
        btCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View takenAction) {
		switch(takenAction.getId()){
		
			case R.id.btAdd:
				if(mSosContact){
					Intent addContactDialogIntent = new Intent(this, AddSosContactDialog.class);
					// This dialog closes when the add form returns, so the caller reloads after
					// the contact is stored.
					startActivityForResult(addContactDialogIntent, ADD_CONTACT);
				}
				else{
					// Hands the caller an empty name and phone under result code 13, the same code
					// the import path uses, so the caller gets blank fields to fill.
					Intent i = new Intent();
					i.putExtra("aa.name", "");
					i.putExtra("aa.phone", "");
					setResult(13,i);	
					finish();	
				}

			break;
		
			case R.id.btImport:
				// ACTION_PICK on the contacts URI returns the chosen contact's URI as the result's
				// data.
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent, PICK_CONTACT);		
			break;
			
			case R.id.btCancel:
				this.finish();				
			break;
		}	
	}

	/**
	 * Nulls the field so that the next openDataBase builds a fresh adapter; close errors are only
	 * logged.
	 */
	private void closeDataBase() {
		try {
			mDbAdapter.close();
			mDbAdapter=null;
		} catch (Exception e) {
			Logger.error("Error closing sql database",e);
		}	
	}

	/**
	 * Creates and opens an adapter only when none is held; errors are logged, not thrown.
	 */
	private void openDataBase(Context context) {
		if(mDbAdapter==null){
			try {
				mDbAdapter = new DbAdapter(context);
				mDbAdapter.open();
			} catch (Exception e) {
				Logger.error("Error opening sqlite database",e);
			}	
		}
	}
	
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		case (PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				// Only the first row is used; it gives the display name and the _ID that the phone
				// query below filters on.
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {

					String name = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					String id = c
							.getString(c
									.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String phone = "";

					//We need to ask again to the provider
					Cursor phones = getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
							new String[] { id }, null);
					// Each pass overwrites phone, so a contact with three numbers yields the one
					// the cursor returns last; with none, phone stays "".
					while (phones.moveToNext()) {
						phone = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}

					phones.close();
					// Stored with an empty surname and type "SOS", the same values
					// AddSosContactDialog uses.
					if(mSosContact){
						String contactType="SOS";
						ContactItem ci;
						ci = new ContactItem(name,"",phone,contactType);
						openDataBase(this);
						mDbAdapter.addDataBaseItem(ci,contactType);
						closeDataBase();
					}
					else{
						Intent i = new Intent();
						i.putExtra("aa.name", name);
						i.putExtra("aa.phone", phone);
						setResult(13,i);					
					}
					// Reached only when the contact row was found; a cancelled pick leaves this
					// dialog open.
					finish();					
				}
			}
			break;
		case(ADD_CONTACT):
			// Closes whatever the result code, so backing out of the add form also closes this
			// dialog.
			finish();
		}
	}
}
