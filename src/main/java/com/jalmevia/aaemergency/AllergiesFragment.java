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
 * Shows either the stored allergy list (tap a row to delete it) or an entry form. The form is
 * written to the database when the fragment saves its state.
 */
public class AllergiesFragment extends Fragment {

	private EditText txtAllergy;
	private EditText txtDescription;
	private boolean mIsEditing = false;
	private InfoFragmentAdapter mAdapter;
	private Context mActivityContext;
	private ImageButton btAddAllergy;
	private ImageButton btCancel;
	private ImageButton btEdit;
	private DbAdapter mDbAdapter;
	Vector<AllergyItem> mAllergies = new Vector<AllergyItem>();
    private ListView allergiesView;
    private int selectedItem=0;
	/** The row that this edit's first save added; later saves of the same edit update it. */
	private long mRowId=-1;
	private static final String KEY_CONTENT = "TestFragment:Content";
	
	/**
	 * Must be built through this factory. The mode and contexts are set on the instance and not
	 * put in the arguments bundle, so an instance made any other way has false and nulls until
	 * onCreateView takes its activity's.
	 */
	public static AllergiesFragment newInstance(boolean isEditing,InfoFragmentAdapter adapter, Context activityContext) {
		AllergiesFragment fragment = new AllergiesFragment();
		//Initilize extra parameters
		fragment.mIsEditing = isEditing;
		fragment.mAdapter = adapter;
		fragment.mActivityContext = activityContext;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View myView; 
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_CONTENT)) {
			}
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
		
		//Program the views
		if(!mIsEditing){
			myView = inflater.inflate(R.layout.allergies, container, false);
			showAllergiesListView(myView);
		}
		else{
			myView = inflater.inflate(R.layout.allergies_edit, container, false);			
			showAddAllergy(myView);
		}
		
		//Cancel button
		btCancel = (ImageButton)myView.findViewById(R.id.btCancelAllergy);
		// Each layout may lack these buttons, hence the null checks. Touches are handled by the
		// pager adapter passed in as mAdapter.
		if(btCancel !=null){
			btCancel.setOnTouchListener(mAdapter);
		}
		
		//Edit button
		btEdit = (ImageButton)myView.findViewById(R.id.btEditAllergy);
		if(btEdit !=null){
			btEdit.setOnTouchListener(mAdapter);
		}
		
		return myView;
	}

	private void showAddAllergy(View myView) {
		txtAllergy = (EditText)myView.findViewById(R.id.allergy_name);
		txtDescription = (EditText)myView.findViewById(R.id.allergy_description);
	}

	/**
	 * The list is loaded once, when the view is created. The database stays open only for the
	 * load.
	 */
	private void showAllergiesListView(View myView) {
		openDataBase(mActivityContext);
		loadAllergiesFromDb();
		closeDataBase();
		allergiesView = (ListView) myView.findViewById(R.id.list_item_allergy);
		allergiesView.setAdapter(new EfficientAdapterAllergies(mActivityContext));
		// A transparent cache hint keeps the background visible while the list scrolls.
		allergiesView.setCacheColorHint(Color.TRANSPARENT);
		allergiesView.setTextFilterEnabled(true);
		allergiesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Remembered for onActivityResult, where it indexes mAllergies to find the row to
				// delete.
				selectedItem = position;
				showDialog();
				allergiesView.invalidateViews();
			}
		});
		//Edit button
		btAddAllergy = (ImageButton)myView.findViewById(R.id.btEditAllergy);
		if(btAddAllergy !=null){
			btAddAllergy.setOnTouchListener(mAdapter);
		}		
	}
	
	/**
	 * Replaces the whole vector. If the query throws, the previous contents stay and the summary
	 * below is rebuilt from them. Needs mDbAdapter open.
	 */
	private void loadAllergiesFromDb() {
		try {
			mAllergies = mDbAdapter.getDbAllergies();
		} catch (Exception e) {
			Logger.error("Error loading roster",e);
		}
		try {
			// Cached summary for other screens, e.g. "<label>: Pollen, Nuts". With no allergies it
			// is "<label>: ".
			String allergiesStr = mActivityContext.getResources().getString(R.string.tab_info_name_allergies)+": "+generateAllergyString(mAllergies);
			SharedPreferences preferences = mActivityContext.getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(AAEmergencyActivity.DB_WALLPAPER_ALLERGIES_STRING,allergiesStr);
			editor.commit();
		} catch (Exception e) {
			Logger.error("Error creating allergies string",e);
		}
	}	
	
	private String generateAllergyString(Vector<AllergyItem> mVector) {
		String itemString="";
		int size = mVector.size();
		if(size>0){
			// Joins the names with ", " and adds no trailing separator: [A, B, C] gives "A, B, C",
			// [A] gives "A", and an empty vector gives "".
			for(int i =0;i<(size-1);i++){
				itemString+=mVector.get(i).getName()+", ";
			}
			itemString+=mVector.get(size-1).getName();
			return itemString;
		}
		return itemString;
	}
	
	private void closeDataBase() {
		try {
			mDbAdapter.close();
			mDbAdapter=null;
		} catch (Exception e) {
			Logger.error("Error closing sql database",e);
		}	
	}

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

	private void addAllergy() {
		String name = txtAllergy.getText().toString();
		String description = txtDescription.getText().toString();
		// An empty name is ignored, while an empty description is accepted. The first call of an
		// edit inserts a new "MEDICINE" row and later calls update it.
		if(name.length()>0){
			openDataBase(mActivityContext);		
			AllergyItem ci = new AllergyItem(name,description,"MEDICINE");
			if(mRowId>0)
				mDbAdapter.updateAllergy(mRowId, ci);
			else
				mRowId = mDbAdapter.addDataBaseItem(ci);
			// Reloaded before closeDataBase, since loading needs the open adapter. This also
			// refreshes the cached summary string.
			loadAllergiesFromDb();
			closeDataBase();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// In edit mode, every state save commits the current field contents to the edit's row.
		outState.putBoolean(KEY_CONTENT, mIsEditing);
		if(mIsEditing){
			try {
				addAllergy();
			} catch (Exception e) {
				Logger.error("Adding medicine to database",e);
			}	
		}
		outState.putLong(DbAdapter.KEY_ROWID, mRowId);
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		case (1):
			// Request code 1 is the delete dialog, and only a DELETE_ITEM_STRING extra equal to
			// "yes" deletes. Backing out of the dialog returns no data.
			if(data!=null && data.getStringExtra(AAEmergencyActivity.DELETE_ITEM_STRING).compareTo("yes")==0){
				deleteAllergy();
			}
			break;
		}
	}	
    
    /**
     * Displays the delete item dialog
     */
	void showDialog() {
		Intent intent = new Intent(mActivityContext, DeleteItemDialog.class);
		startActivityForResult(intent, 1);
	}
	private void deleteAllergy() {
		openDataBase(mActivityContext);
		// Deletes by the database row id of the tapped item, not by its list position.
		mDbAdapter.deleteAllergy(mAllergies.get(selectedItem).getRowId());
		loadAllergiesFromDb();
		closeDataBase();
		// The adapter reads mAllergies directly, so redrawing the views is enough to show the
		// reloaded list.
		allergiesView.invalidateViews();
	}	
	
	private class EfficientAdapterAllergies extends BaseAdapter {
	    private LayoutInflater mInflater;
	    private Bitmap mIcon;

	    public EfficientAdapterAllergies(Context context) {
	        // Cache the LayoutInflate to avoid asking for a new one each time.
	        mInflater = LayoutInflater.from(context);
	        mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_allergy);
	    }

	    /**
	     * The number of items in the list is determined by the number of allergies
	     * in our vector.
	     *
	     * @see android.widget.ListAdapter#getCount()
	     */
	    public int getCount() {
	    	// Guards against a null vector so an empty list is drawn instead of failing.
	    	return (mAllergies != null) ? mAllergies.size() : 0;	
	    }

	    /**
	     * Since the data comes from a vector, just returning the index is
	     * sufficent to get at the data.
	     *
	     * @see android.widget.ListAdapter#getItem(int)
	     */
	    public Object getItem(int position) {
	        // Returns the position itself, not the AllergyItem; callers must index mAllergies.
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
	            // Inflated without a parent, so the row's layout params come from the ListView
	            // when it is added.
	            convertView = mInflater.inflate(R.layout.list_item_allergy_relative, null);

	            // Creates a ViewHolder and store references to the children views
	            // we want to bind data to.
	            holder = new ViewHolder();
	            holder.text =  (TextView) convertView.findViewById(R.id.text_allergy);
	            holder.textDescription =  (TextView) convertView.findViewById(R.id.text_allergy_description);
	            holder.icon = (ImageView) convertView.findViewById(R.id.icon_list_allergy);

	            convertView.setTag(holder);
	        } else {
	            // Get the ViewHolder back to get fast access to the TextViews
	            // and the ImageView.
	            holder = (ViewHolder) convertView.getTag();
	        }

	        // Bind the data efficiently with the holder.
	        holder.text.setText(mAllergies.get(position).getName());
	        holder.textDescription.setText(mAllergies.get(position).getDescription());
	        holder.icon.setImageBitmap(mIcon);

	        return convertView;
	    }

	    class ViewHolder {
	        TextView text;
	        TextView textDescription;
	        ImageView icon;
	    }
	}
}
