package com.jalmevia.aaemergency;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

/**
 *  Contacts fragment
 */
public class ContactsFragment extends Fragment {
	
    private static final String KEY_CONTENT = "TestFragment:Content";
	private boolean mIsEditing=false;
	
	private DbAdapter mDbAdapter;
	private EditText txtContactName;
	private EditText txtContactPhone;
	
    private Vector<ContactItem>		 mContacts = new Vector<ContactItem>();
    private Spinner   spinner;
    private ListView  contactsView;
    private ImageButton btAddContact,btCancel,btEdit;
    
    public static final int 	ADD_CONTACT = 13;
    
	private InfoFragmentAdapter mAdapter;
	private Context mActivityContext;
	private int selectedItem=0;
	/** The row that this edit's first save added; later saves of the same edit update it. */
	private long mRowId=-1;
	
	
	public static final String aa_name   = "aa.name";
	public static final String aa_phone  = "aa.phone";
	
	
	/**
	 * Fields are set on the instance directly rather than through arguments. onCreateView reads
	 * mIsEditing to choose between the contact list and the add form. mAdapter handles touches on
	 * the buttons.
	 */
	public static ContactsFragment newInstance(boolean isEditing,InfoFragmentAdapter adapter, Context activityContext) {
		ContactsFragment f = new ContactsFragment();
		f.mIsEditing = isEditing;
		f.mAdapter = adapter;
		f.mActivityContext = activityContext;
		return f; 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View myView;
		if (savedInstanceState != null) {
			savedInstanceState.containsKey(KEY_CONTENT);
			// An edit page that replaces one of the same edit goes on with the row that one saved.
			if (mIsEditing)
				mRowId = savedInstanceState.getLong(DbAdapter.KEY_ROWID, -1);
		}
		// A page that the system recreates, after a rotation say, was not built by newInstance: it
		// takes its activity and the activity's pager adapter, and shows its list.
		if (mActivityContext == null) {
			mActivityContext = getActivity();
			mAdapter = ((InfoActivity) getActivity()).mAdapter;
		}
		// In list mode contacts are loaded from the database. In edit mode the form is shown and
		// AddContactDialog is started under ADD_CONTACT, and its result fills the name and phone
		// fields.
		if (!mIsEditing) {
			myView = inflater.inflate(R.layout.contacts, container, false);
			showContactsListView(myView);
		} else {
		    myView = inflater.inflate(R.layout.contact_info_add, container, false);
		    showAddContact(myView);
			//starts the activity for adding the contacts
			Intent intentAdd = new Intent(mActivityContext,com.jalmevia.aaemergency.AddContactDialog.class);
			intentAdd.putExtra("SOS",false);
		    startActivityForResult(intentAdd,ADD_CONTACT);
		}
		
        // Each button exists in only one of the two layouts, so findViewById may return null here.
        btCancel = (ImageButton)myView.findViewById(R.id.btCancelContact);
        if (btCancel!=null)
        	btCancel.setOnTouchListener(mAdapter);
        btEdit = (ImageButton)myView.findViewById(R.id.btEditContact);
        if (btEdit!=null)
        	btEdit.setOnTouchListener(mAdapter);
		
		return myView;
	}
	
	private void showAddContact(View myView) {
		txtContactName  = (EditText) myView.findViewById(R.id.contact_name);
		txtContactPhone = (EditText) myView.findViewById(R.id.contact_phone);
		
        // Spinner selection ...
		spinner=(  Spinner)myView.findViewById(R.id.spContactType);
		
		ArrayAdapter <CharSequence> adapter=ArrayAdapter .createFromResource(mActivityContext,
		R.array.contact_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource
		  (android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
	}
	  /*#######################################################################################*/
	  /*
       * contacts listview display
	   * Starts the database and loads the contacts in string structure,
	   * Create a custom adapter to show the contacts
	   * Show the add contact button, whose function is to set new activity in order to
	   * input new contacts.
	  */
	/*#######################################################################################*/
	private void showContactsListView(View myView) {

		// loadContactsFromDb needs an open adapter. closeDataBase nulls it afterwards, so the next
		// openDataBase builds a fresh one.
		openDataBase(mActivityContext);
		
		loadContactsFromDb();

		closeDataBase();
		
        contactsView = (ListView)myView.findViewById(R.id.list_item_contact);
        
        contactsView.setAdapter(new EfficientAdapterContacts(mActivityContext));
        // A transparent cache color hint makes the list draw rows on a transparent background
        // while scrolling.
        contactsView.setCacheColorHint(Color.TRANSPARENT);
        contactsView.setTextFilterEnabled(true);
        
        contactsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked position is kept for deleteContact, which runs later from
				// onActivityResult. It indexes mContacts, so the list must not be reloaded in
				// between.
				selectedItem=position;
 				showDialog();
 				contactsView.invalidateViews();
			}
         	
         });
        
        
        btAddContact = (ImageButton)myView.findViewById(R.id.btAddContact);
        if (btAddContact!=null)
        	btAddContact.setOnTouchListener(mAdapter);
	}

	/*#######################################################################################*/
	/*
	 * Loads the database info into local var
	 * From mContacs calculate the string to be shown in the wallpaper for this information
	 * */
	/*#######################################################################################*/
	private void loadContactsFromDb() {
		try {
			mContacts = mDbAdapter.getDbContacts("contact");			
			
		} catch (Exception e) {
			Logger.error("Error loading roster",e);
		}
	
		// Generate string for roster
		try {
			String strContacts[];
			// For two contacts this builds "<contacts title>:\n    Ann, 555, Home\n    Bob, 556,
			// Work\n". With no contacts the header is left out and an empty string replaces the
			// earlier stored text.
			String wallpaperStr = "";
			strContacts = generateContactString(mContacts);
			if (strContacts.length>0)
			{
				wallpaperStr+=mActivityContext.getResources().getString(R.string.tab_info_name_contacts)+":\n";
				for (int i=0;i<strContacts.length;i++)
				   wallpaperStr+="    "+strContacts[i]+"\n";
			}
			
			
	        SharedPreferences sharedPreferences = mActivityContext.getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor          spe               = sharedPreferences.edit();
	
            spe.putString(AAEmergencyActivity.DB_WALLPAPER_CONTACTS_STRING,wallpaperStr);
            spe.commit();
			
		} catch (Exception e) {
			Logger.error("Error creating allergies string",e);
		}
	
	}
    /**
     * This returns one "name, phone, type" entry per contact, in vector order, and leaves out the
     * surname. For an empty vector it returns a zero-length array.
     */
    private String[] generateContactString(Vector<ContactItem> mVector)
    {
    	int size = mVector.size();
    	String []itemString = new String[size];
    	
    	if (size>0)
    	{
    		for (int i=0;i<size;i++)
    			itemString[i] = (mVector.get(i).getName() + ", " + mVector.get(i).getPhone()+ ", " +mVector.get(i).getType());
    		return itemString;
    	}else
    		return itemString;
    }

	/**
	 * Nulling the adapter makes openDataBase create a new one. If it is already null, close throws
	 * and the error is only logged.
	 */
	private void closeDataBase() {
		try {
			mDbAdapter.close();
			mDbAdapter = null;
		} catch (Exception e) {
			Logger.error("Error closing sql database", e);
		}

	}

	/**
	 * An existing adapter is reused without reopening it.
	 */
	private void openDataBase(Context context) {
		if (mDbAdapter == null) {
			try {
				mDbAdapter = new DbAdapter(context);
				mDbAdapter.open();
			} catch (Exception e) {
				Logger.error("Error opening sqlite database", e);
			}
		}
	}
	
	/* Start contact info stuffs*/
	private void addContact()
	{
		   String name  = txtContactName.getText().toString();
		   String phone = txtContactPhone.getText().toString();
		   String type  = (String) spinner.getItemAtPosition(spinner.getSelectedItemPosition());
		   
		   if (name.length()>0)
		   {
		       openDataBase(mActivityContext);
		       ContactItem ci = new ContactItem(name,"",phone,type);
		       
		       if (mRowId > 0)
		           mDbAdapter.updateContact(mRowId, ci, "contact");
		       else
		           mRowId = mDbAdapter.addDataBaseItem(ci,"contact");
		
		       // Reloading after the insert refreshes the stored contacts string.
		       loadContactsFromDb();
	
		       closeDataBase();
		   }
	}
	
	@Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
		
		super.onActivityResult(reqCode, resultCode, data);
		
		switch(reqCode)
		{
		  // Request code 1 comes from showDialog. Backing out of DeleteItemDialog returns no data,
		  // so nothing is deleted.
		  case 1:
			   if (data!=null && data.getStringExtra(AAEmergencyActivity.DELETE_ITEM_STRING).compareTo("yes")==0)
				   deleteContact();
			   break;
		  // A returned intent fills the form fields. With no data, mAdapter ends the edit.
		  // Exceptions here are ignored.
		  case ADD_CONTACT:
			   try {
			       if (data!=null)
				   {
				       txtContactName.setText (data.getStringExtra(aa_name));
				       txtContactPhone.setText(data.getStringExtra(aa_phone));
				   }
				   else
				       mAdapter.setContactEditEnd();
			   } catch (Exception e){}
			   break;
			   
		}
	}
	
    /*#############################################################################################*/
	/*
	 * For edit the contact we need to store the information in the database by issuing this call
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_CONTENT, mIsEditing);
		if (mIsEditing)
			try {
				addContact();
			} catch (Exception e) {
				Logger.error("Adding medicine to database", e);
			}
		outState.putLong(DbAdapter.KEY_ROWID, mRowId);
	}
	/*#############################################################################################*/
	/*
	 * Shows a dialog asking the user for delete some item from the list
	 * The dialog will return in onActivityResult with the delete info string
	 */
	void showDialog() {
		Intent intent = new Intent(mActivityContext,com.jalmevia.aaemergency.DeleteItemDialog.class);
		startActivityForResult(intent,1);
	}
	
	/**
	 * This relies on selectedItem from the latest click. It reloads afterwards so that both the list
	 * and the stored string match the database.
	 */
	private void deleteContact()
	{
		openDataBase(mActivityContext);
		mDbAdapter.deleteContact(mContacts.get(selectedItem).getRowId(),"contact");
		loadContactsFromDb();
		closeDataBase();
		contactsView.invalidateViews();
	}

	 /*#######################################################################################*/
	  /*
	   * Simple adapter for set the values of contact, number and type of contact
	   */
	  /*#######################################################################################*/
     private class EfficientAdapterContacts extends BaseAdapter {
         private LayoutInflater mInflater;

         private Bitmap mIcon;

         public EfficientAdapterContacts(Context context) {
             // Cache the LayoutInflate to avoid asking for a new one each time.
             mInflater = LayoutInflater.from(context);

             // The icon is decoded once and shared by every row.
             mIcon = BitmapFactory.decodeResource(context.getResources(),
                     R.drawable.name);
         }

         /**
          * The number of items in the list is determined by the number of loaded contacts.
          *
          * @see android.widget.ListAdapter#getCount()
          */
         public int getCount() {
             return mContacts!=null?mContacts.size():0;
         }

         /**
          * Just returning the index is sufficent to get at the data.
          *
          * @see android.widget.ListAdapter#getItem(int)
          */
         public Object getItem(int position) {
             // This returns the position, not the ContactItem, so callers index mContacts
             // themselves.
             return position;
         }

         /**
          * Use the array index as a unique id. @see android.widget.ListAdapter#getItemId(int)
          */
         public long getItemId(int position) {
             return position;
         }

         /**
          * Make a view to hold each row. @see android.widget.ListAdapter#getView(int, android.view.View,
          *      android.view.ViewGroup)
          */
         public View getView(int position, View convertView, ViewGroup parent) {
             // A ViewHolder keeps references to children views to avoid unneccessary calls
             // to findViewById() on each row.
             ViewHolder holder;

             // When convertView is not null, we can reuse it directly, there is no need
             // to re-inflate it. We only inflate a new View when the convertView supplied
             // by ListView is null.
             if (convertView == null) {
                 convertView = mInflater.inflate(R.layout.list_item_contact_relative, null);

                 // Creates a ViewHolder and store references to the four children views
                 // we want to bind data to.
                 holder = new ViewHolder();
                 holder.text = (TextView) convertView.findViewById(R.id.text_contact);
                 holder.textNumber = (TextView) convertView.findViewById(R.id.text_contact_number);
                 holder.textType = (TextView) convertView.findViewById(R.id.text_contact_type);
                 holder.icon = (ImageView) convertView.findViewById(R.id.icon_list_contact);

                 convertView.setTag(holder);
             } else {
                 // Get the ViewHolder back to get fast access to the TextViews
                 // and the ImageView.
                 holder = (ViewHolder) convertView.getTag();
             }

             // Bind the data efficiently with the holder.
             holder.text.setText(mContacts.get(position).getName());
             holder.textNumber.setText(mContacts.get(position).getPhone());
             holder.textType.setText(mContacts.get(position).getType());
             holder.icon.setImageBitmap(mIcon);

             return convertView;
         }

         class ViewHolder {
             TextView text;
             TextView textNumber;
             TextView textType;
             ImageView icon;
         }

  }

}
