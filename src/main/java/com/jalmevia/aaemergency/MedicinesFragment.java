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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

/**
 * Shows either the stored medicine list or the form for adding a medicine. newInstance fixes the
 * mode.
 */
public class MedicinesFragment extends Fragment{
    /** GUI components */
    private EditText txtMedicine;
    private EditText txtDescription;    
    private ImageButton btCancel;
    private ImageButton btEdit;
    private ImageButton btAddMedicine;
    private ListView medicinesView;
    
    private Context mActivityContext;
    private InfoFragmentAdapter mAdapter;
    
    private boolean mIsEditing = false;
    private DbAdapter mDbAdapter;
    
    /** Medicines array list */
    Vector<MedicineItem> mMedicines = new Vector<MedicineItem>();
    
    //The index of the item selected
    private int selectedItem = 0;
    /** The row that this edit's first save added; later saves of the same edit update it. */
    private long mRowId = -1;
    
    private static final String KEY_CONTENT = "TestFragment:Content";
    /**
     * The mode and contexts are set only here. Touch events from the buttons go to the pager
     * adapter passed in.
     */
    public static MedicinesFragment newInstance(boolean isEditing,InfoFragmentAdapter adapter,Context activityContext) 
    {
    	MedicinesFragment fragment = new MedicinesFragment();
    	
    	fragment.mIsEditing=isEditing;
    	fragment.mAdapter = adapter;
    	fragment.mActivityContext = activityContext;
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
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
        View myView;
        if (mIsEditing == false)
        {
        	myView = inflater.inflate(R.layout.medicines, container, false);
            showMedicinesListView(myView);
        }else
        {
        	myView = inflater.inflate(R.layout.medicines_edit, container, false);
        	showAddMedicine(myView);
        }
        
        // Both layouts are searched for these IDs, and the result is null when the inflated layout
        // lacks one.
        btCancel = (ImageButton) myView.findViewById(R.id.btCancelMedicine); 
        if (btCancel!=null)
        {
        	btCancel.setOnTouchListener(mAdapter);
        }
        btEdit = (ImageButton) myView.findViewById(R.id.btEditMedicine); 
        if (btEdit!=null)
        {
        	btEdit.setOnTouchListener(mAdapter);
        }
        return myView;
    }
    
    private void showAddMedicine(View v)
    {
    	txtMedicine = (EditText) v.findViewById(R.id.medicine_name);
    	txtDescription = (EditText) v.findViewById(R.id.medicine_description);
    }
    
    /**
     * The database stays open only for this load. Loading also rewrites the string shown on the
     * wallpaper.
     */
    private void showMedicinesListView(View v)
    {
        openDataBase(mActivityContext);
    	loadMedicinesFromDb ();
        closeDataBase();
    	
        medicinesView = (ListView) v.findViewById(R.id.list_item_medicine);
 	    medicinesView.setAdapter(new EfficientAdapterMedicines(mActivityContext));
 	    medicinesView.setCacheColorHint(Color.TRANSPARENT);
 	    medicinesView.setTextFilterEnabled(true);
 	    
 	    medicinesView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
 		   public void onItemClick(AdapterView<?> a, View v, int i, long id) {
 			   selectedItem = i;
 			   showDialog();
 			   medicinesView.invalidateViews();
 		   }
 	   });
 	    
 	    // This is the same view as btEdit in onCreateView, so it gets the same listener twice.
 	    btAddMedicine = (ImageButton) v.findViewById(R.id.btEditMedicine); 
        if (btAddMedicine!=null)
        {
        	btAddMedicine.setOnTouchListener(mAdapter);   
        }

        
    }

    /**
     * If reading fails, mMedicines keeps its previous contents, and the wallpaper string is still
     * rewritten from them.
     */
    private void loadMedicinesFromDb () 
    {
    	try 
    	{
    		//load database data into mMedicines Vector
    		mMedicines = mDbAdapter.getDbMedicines ();
    	}catch (Exception e)
    	{
    		Logger.error ("Error loading roster",e);
    	}
    	try
    	{
    		// Stored as label + ": " + names. With no medicines only the bare prefix is stored,
    		// and LiveWallpaper skips that value.
    		String medicinesStr = mActivityContext.getResources().getString(R.string.tab_info_name_medicines)+": "+
    		generateMedicineString(mMedicines);
    		
    		SharedPreferences settings = mActivityContext.getSharedPreferences(
    				AAEmergencyActivity.SHARED_PREFERENCES, Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = settings.edit();
    		editor.putString(AAEmergencyActivity.DB_WALLPAPER_MEDICINES_STRING, medicinesStr);    
    		editor.commit();
    	}catch (Exception e)
    	{
    		Logger.error ("Error creating allergies string",e);
    	}
    }
    
    /**
     * Joins the names with ", ". Items named A and B give "A, B", and an empty vector gives "".
     */
    private String generateMedicineString(Vector<MedicineItem> mVector)
    {
    	String itemString = "";  	
    	int size = mVector.size();
    	if (size>0)
    	{
    		for (int i=0; i<size-1; i++)
    		{
    			itemString = itemString+mVector.get(i).getName()+", ";
    		}
    		itemString = itemString+mVector.get(size-1).getName();
    		return itemString;
    	}
    	else
    	{
    		return itemString;
    	}    	
    }
    
	/**
	 * Clearing the field makes the next openDataBase create a new adapter. If close throws, the
	 * old one is kept.
	 */
	private void closeDataBase()
	{
		//close database	
		try 
		{
			mDbAdapter.close ();
			mDbAdapter = null;
		}catch (Exception e)
		{
			Logger.error ("Error closing sql database",e);
		}
	}
	
    private void openDataBase(Context c)
    {
    	if (mDbAdapter == null)
    	{
			//open database
	    	try	
			{
				mDbAdapter = new DbAdapter (c);
				mDbAdapter.open ();
			}catch (Exception e)
			{
				Logger.error ("Error opening sqlite database",e);
			}
    	}
    				
    }
    
    /**
     * Reads the fragment's current mMedicines on every call. After a reload the list needs
     * invalidateViews to redraw.
     */
    private class EfficientAdapterMedicines extends BaseAdapter {
 	   private LayoutInflater mInflater;
 	   private Bitmap mIcon;
 	   public EfficientAdapterMedicines(Context context) {
 		   // Cache the LayoutInflate to avoid asking for a new one each time.
 		   mInflater = LayoutInflater.from(context);
 		   // Decoded once here and shared by every row.
 		   mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pill);

 	   }

 	   /**
 	    * The number of items in the list is determined by the number of medicines
 	    * in our array.
 	    *
 	    * @see android.widget.ListAdapter#getCount()
 	    */
 	   public int getCount() 
 	   {
 		   return mMedicines != null ? mMedicines.size() : 0;
 	   }

 	   /**
 	    * Since the data comes from an array, just returning the index is
 	    * sufficent to get at the data. If we were using a more complex data
 	    * structure, we would return whatever object represents one row in the
 	    * list.
 	    *
 	    * @see android.widget.ListAdapter#getItem(int)
 	    */
 	   public Object getItem(int position) {
 		   // Returns the position, not the item, so callers index mMedicines themselves.
 		   return position;
 	   }

 	   /**
 	    * Use the array index as a unique id.
 	    *
 	    * @see android.widget.ListAdapter#getItemId(int)
 	    */
 	   public long getItemId(int position) {
 		   return position;
 	   }

 	   /**
 	    * Make a view to hold each row.
 	    *
 	    * @see android.widget.ListAdapter#getView(int, android.view.View,
 	    *      android.view.ViewGroup)
 	    */
 	   public View getView(int position, View convertView, ViewGroup parent) {
 		   // A ViewHolder keeps references to children views to avoid unneccessary calls
 		   // to findViewById() on each row.
 		   ViewHolder holder;

 		   // When convertView is not null, we can reuse it directly, there is no need
 		   // to reinflate it. We only inflate a new View when the convertView supplied
 		   // by ListView is null.
 		   if (convertView == null) {
 			   convertView = mInflater.inflate(R.layout.list_item_medicine_relative, null);
 				  
 			   // Creates a ViewHolder and store references to the children views
 			   // we want to bind data to.
 			   holder = new ViewHolder();
 			   holder.text = (TextView) convertView.findViewById(R.id.text_medicine);
 			   holder.textDescription = (TextView) convertView.findViewById(R.id.text_medicine_description);
 			   holder.icon = (ImageView) convertView.findViewById(R.id.icon_list_medicine);
 			   

 			   // Bind the data efficiently with the holder.
 			   convertView.setTag(holder);  

 		   } else {
 			   // Get the ViewHolder back to get fast access to the TextView
 			   // and the ImageView.
 			   holder = (ViewHolder) convertView.getTag();
 		   }

 		   // Bind the data efficiently with the holder.
 		   holder.text.setText(mMedicines.get(position).getName());
 		   holder.textDescription.setText(mMedicines.get(position).getDescription());
 		   holder.icon.setImageBitmap(mIcon);
 		   return convertView;
 	   }

 	   class ViewHolder {
 		   TextView text;
 		   TextView textDescription;
 		   ImageView icon;
 	   }
    }
    
	/**
	 * Does nothing when the name is empty. The description may be empty.
	 */
	private void addMedicine() 
	{
		String medicine = txtMedicine.getText().toString(); 
		String description = txtDescription.getText().toString();
		if (medicine.length()>0)
		{
			openDataBase(mActivityContext);
			MedicineItem ci = new MedicineItem(medicine,description,
					"MEDICINE");
			if (mRowId > 0)
				mDbAdapter.updateMedicine(mRowId, ci);
			else
				mRowId = mDbAdapter.addDataBaseItem(ci);
	    	loadMedicinesFromDb ();
			closeDataBase();
		}
	}
	
    /**
     * In edit mode, saving state is what stores the entered medicine. A failure is logged so that
     * saving state still finishes.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_CONTENT, mIsEditing);
        if (mIsEditing)
        {
        	try 
        	{
        		addMedicine();
        	}catch (Exception e)
        	{
        		Logger.error ("Adding medicine to database",e);
        	}
        }
        outState.putLong(DbAdapter.KEY_ROWID, mRowId);
    } 
    
    /**
     * Request code 1 is the one onActivityResult handles.
     */
    void showDialog() {
        // Start an activity to confirm the deletion of the selected item.
        Intent i = new Intent(mActivityContext, DeleteItemDialog.class);
        startActivityForResult(i, 1);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String answer;
        switch(requestCode) {
            case 1:
                // Backing out of the dialog returns no data, which keeps the item.
                answer = (data != null) ? data.getStringExtra(AAEmergencyActivity.DELETE_ITEM_STRING) : "no";
                
        	     if (answer.compareTo("yes")==0)
        	     {
        	    	 deleteMedicine();
        	     }
                break;
        }
    }
    
    /**
     * Deletes the item last clicked, by its row id. The reload then refreshes both the list and
     * the wallpaper string.
     */
    private void deleteMedicine()
    {
        openDataBase(mActivityContext);
		mDbAdapter.deleteMedicine (mMedicines.get(selectedItem).getRowId());
        loadMedicinesFromDb ();
		closeDataBase();
		medicinesView.invalidateViews();
    }
}
