/*
 * Shows the personal info card kept in shared preferences, either as read-only text or as edit
 * fields with a blood-type spinner, depending on mIsEditing. The layout is chosen and filled in
 * onCreateView. The card's edit, cancel and wallpaper buttons send their touches to the
 * InfoFragmentAdapter, which toggles the page's edit flag and rebuilds the pages. Edited values
 * reach the preferences only through onSaveInstanceState, and only while this instance is in edit
 * mode.
 */
package com.jalmevia.aaemergency;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

/*
 * Manages the info tab.
 */
public final class InfoFragment extends Fragment {
	/**
	 * Bundle key under which onSaveInstanceState stores the edit flag.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";

	private boolean mIsEditing = false;
	private InfoFragmentAdapter mAdapter;
	/**
	 * Used only to open the shared preferences and the spinner's resources, so it must be set
	 * before either fill method runs.
	 */
	private Context mActivityContext;

	private ImageButton btEdit, btSetWallpaper, btCancel;
	private Spinner spinner;
	private TextView txtViewName, txtViewSurName, txtViewSanitaryId;
	private TextView txtViewDNI, txtViewBirdDate, txtViewBloodType;
	private EditText txtName, txtSurName, txtSanitaryId;
	private EditText txtDNI, txtBirdDate, txtBloodType;

	/**
	 * Only this factory sets the edit flag, adapter and context. A fragment that the system
	 * rebuilds takes its activity's in onCreateView and is not in edit mode.
	 */
	public static InfoFragment newInstance(boolean isEditing, InfoFragmentAdapter adapter, Context activityContext) {
		InfoFragment fragment = new InfoFragment();
		fragment.mIsEditing = isEditing;
		fragment.mAdapter = adapter;
		fragment.mActivityContext = activityContext;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View myView;
		if (savedInstanceState != null) {
			savedInstanceState.containsKey(KEY_CONTENT);
		}
		// A page that the system recreates, after a rotation say, was not built by newInstance: it
		// takes its activity and the activity's pager adapter, and shows the stored card.
		if (mActivityContext == null) {
			mActivityContext = getActivity();
			mAdapter = ((InfoActivity) getActivity()).mAdapter;
		}

		// The read-only and edit layouts have different widget sets, so each has its own fill
		// method. A failure while filling is logged and the partly filled view is still returned.
		if (mIsEditing == false) {
			myView = inflater.inflate(R.layout.info_relative_gallery, container, false);
			try {
				setTextInfoFragment(myView);
			} catch (Exception e) {
				Logger.error(toString(), e);
			}
		} else {
			myView = inflater.inflate(R.layout.info_edit, container, false);
			try {
				setTextInfoEditFragment(myView);
			} catch (Exception e) {
				Logger.error(toString(), e);
			}
		}
		
		// findViewById returns null when the inflated layout lacks a button, so the null checks
		// let both layouts share this code.
		btEdit = (ImageButton)myView.findViewById(R.id.btEdit);
		btSetWallpaper = (ImageButton)myView.findViewById(R.id.btSetWallpaper);
		btCancel = (ImageButton)myView.findViewById(R.id.btCancel);

        // The adapter is the listener, so touches on these buttons are handled by
        // InfoFragmentAdapter.onTouch.
        if (btCancel != null)
		    btCancel.setOnTouchListener(mAdapter);

        if (btEdit != null)
		    btEdit.setOnTouchListener(mAdapter);

        if (btSetWallpaper != null)
		    btSetWallpaper.setOnTouchListener(mAdapter);

		return myView;
	}

	/**
	 * Fills the read-only card. A key that was never saved shows as an empty string, and blood
	 * type is shown from the stored text rather than the spinner position.
	 */
	private void setTextInfoFragment(View myView) {
		SharedPreferences settings = mActivityContext.getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES,
				Context.MODE_PRIVATE);

		txtViewName = (TextView)myView.findViewById(R.id.textViewName);
		txtViewSurName = (TextView)myView.findViewById(R.id.textViewSurname);
		txtViewBirdDate = (TextView)myView.findViewById(R.id.textViewBirdDate);
		txtViewDNI = (TextView)myView.findViewById(R.id.textViewCardId);
		txtViewSanitaryId = (TextView)myView.findViewById(R.id.textViewSanitaryId);
		txtViewBloodType = (TextView)myView.findViewById(R.id.textViewBlood);

		txtViewName.setText(settings.getString(AAEmergencyActivity.INFO_NAME, ""));
		txtViewSurName.setText(settings.getString(AAEmergencyActivity.INFO_SURNAME, ""));
		txtViewBirdDate.setText(settings.getString(AAEmergencyActivity.INFO_BIRDDATE, ""));
		txtViewDNI.setText(settings.getString(AAEmergencyActivity.INFO_CARDID, ""));
		txtViewSanitaryId.setText(settings.getString(AAEmergencyActivity.INFO_SANITARYID, ""));
		txtViewBloodType.setText(settings.getString(AAEmergencyActivity.INFO_BLOODTYPE, ""));
	}

	/**
	 * Fills the edit form from the same keys. Blood type is restored by spinner position
	 * (INFO_BLOODTYPE_POSITION, default 0) rather than by its text.
	 */
	private void setTextInfoEditFragment(View myView) {
		SharedPreferences settings = mActivityContext.getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES,
				Context.MODE_PRIVATE);

		txtName = (EditText)myView.findViewById(R.id.info_name);
		txtSurName = (EditText)myView.findViewById(R.id.info_surname);
		txtBirdDate = (EditText)myView.findViewById(R.id.info_birddate);
		txtDNI = (EditText)myView.findViewById(R.id.info_cardid);
		txtSanitaryId = (EditText)myView.findViewById(R.id.info_sanitaryid);

		// Set text
		txtName.setText(settings.getString(AAEmergencyActivity.INFO_NAME, ""));
		txtSurName.setText(settings.getString(AAEmergencyActivity.INFO_SURNAME, ""));
		txtBirdDate.setText(settings.getString(AAEmergencyActivity.INFO_BIRDDATE, ""));
		txtDNI.setText(settings.getString(AAEmergencyActivity.INFO_CARDID, ""));
		txtSanitaryId.setText(settings.getString(AAEmergencyActivity.INFO_SANITARYID, ""));

		// Populate spinner with bloodtype options
		spinner = (Spinner)myView.findViewById(R.id.spBlood);
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivityContext, R.array.blood_array,
				android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);

		// set previously selected option
		spinner.setSelection(settings.getInt(AAEmergencyActivity.INFO_BLOODTYPE_POSITION, 0));
	}

	/**
	 * Runs only while mIsEditing is true, which is the only case in which the EditText fields and
	 * spinner were bound by setTextInfoEditFragment.
	 */
	private void saveInfoValues() {
		SharedPreferences settings = mActivityContext.getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();

		prefEditor.putString(AAEmergencyActivity.INFO_NAME, txtName.getText().toString());
		prefEditor.putString(AAEmergencyActivity.INFO_SURNAME, txtSurName.getText().toString());
		prefEditor.putString(AAEmergencyActivity.INFO_BIRDDATE, txtBirdDate.getText().toString());
		prefEditor.putString(AAEmergencyActivity.INFO_CARDID, txtDNI.getText().toString());
		prefEditor.putString(AAEmergencyActivity.INFO_SANITARYID, txtSanitaryId.getText().toString());

		// Position 0 stores "-" as the blood text, and any other position stores that item's text.
		// For example, position 3 stores item 3's string. The raw position is always stored as
		// well, so the edit form can restore it.
		int spinnerPosition = spinner.getSelectedItemPosition();
		if (spinnerPosition > 0)
			prefEditor.putString(AAEmergencyActivity.INFO_BLOODTYPE,
					(String)spinner.getItemAtPosition(spinner.getSelectedItemPosition()));
		else {
			prefEditor.putString(AAEmergencyActivity.INFO_BLOODTYPE, "-");
		}

		prefEditor.putInt(AAEmergencyActivity.INFO_BLOODTYPE_POSITION, spinner.getSelectedItemPosition());

		// commit writes synchronously before returning, so the read-only page built afterwards
		// sees the new values.
		prefEditor.commit();
	}

	/**
	 * The fragment's own mIsEditing is fixed when it is created. When a toggle in the adapter
	 * causes the pager to drop this edit page, its state is saved with the flag still true, and
	 * that is when the typed values are written.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_CONTENT, mIsEditing);
		if (mIsEditing == true)
			saveInfoValues();
	}
}
