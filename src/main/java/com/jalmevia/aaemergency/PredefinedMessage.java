/*
 * Lets the user edit the subject and body of the predefined alert message, stored in the shared
 * preferences that the send screen also reads. onCreate fills both fields from saved values, or
 * from string-resource defaults, and only then starts watching them for edits. The save and cancel
 * buttons act on touch release. With no edits, either button just closes the screen; with edits,
 * save asks before writing and cancel asks before discarding.
 */
package com.jalmevia.aaemergency;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

public class PredefinedMessage extends Activity implements View.OnTouchListener, TextWatcher {
	EditText editSubject, editBody;
	ImageButton btSave, btCancel;
	/**
	 * Set by any text change made after loading, even one later undone, and never reset; it
	 * decides whether leaving needs a confirmation dialog.
	 */
	boolean bModifications=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.predefined_message_dialog);
		
		
		btSave = (ImageButton) findViewById(R.id.btSave);
		btSave.setOnTouchListener(this);
		btCancel = (ImageButton) findViewById(R.id.btCancel);
		btCancel.setOnTouchListener(this);
		
		this.editSubject = (EditText)findViewById(R.id.predefined_message_subject);
		this.editBody = (EditText)findViewById(R.id.predefined_message_body);
		
		loadPredefinedValues();
		
		// Listeners are attached only after loadPredefinedValues, so the setText calls that fill
		// the fields do not count as user edits.
		editSubject.addTextChangedListener(this);
		editBody.addTextChangedListener(this);
	}
	/**
	 * Loads all the information from Shared Preferences
	 */
	private void loadPredefinedValues() {
		SharedPreferences shared = getSharedPreferences(
				AAEmergencyActivity.SHARED_PREFERENCES, Activity.MODE_PRIVATE);
		
		// A key with no stored value falls back to its string-resource default, so a first run
		// shows default text.
		this.editSubject.setText( shared.getString(AAEmergencyActivity.PREDEFINED_MSG_SUBJECT, 
				this.getResources().getString(R.string.predefined_message_subject_default)) );
		this.editBody.setText( shared.getString(AAEmergencyActivity.PREDEFINED_MSG_BODY, 
				this.getResources().getString(R.string.predefined_message_body_default)) );		
	}
	/**
	 * Save all the information into Shared Preferences
	 */
	private void savePredefinedValues() {
		SharedPreferences shared = getSharedPreferences(
				AAEmergencyActivity.SHARED_PREFERENCES, Activity.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = shared.edit();

		editor.putString(AAEmergencyActivity.PREDEFINED_MSG_SUBJECT, this.editSubject.getText().toString());
		editor.putString(AAEmergencyActivity.PREDEFINED_MSG_BODY, this.editBody.getText().toString());
		
		// commit writes synchronously, so the values are stored before the save dialog's finish()
		// closes the screen.
		editor.commit();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// Dialog 0 confirms saving: the positive button stores both fields and closes the screen,
		// while the negative one only dismisses the dialog and keeps the edits.
		if (id==0) {
			builder.setIcon(R.drawable.ic_launcher)
			.setTitle(R.string.dialog_save_title)
			.setPositiveButton(R.string.dialog_save_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					savePredefinedValues();
					finish();
				}
			})
			.setNegativeButton(R.string.dialog_save_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
		}
		// Dialog 1 confirms leaving: the positive button closes the screen without saving.
		if (1==id) {
			builder.setIcon(R.drawable.ic_launcher)
			.setTitle(R.string.dialog_exit_title)
			.setPositiveButton(R.string.dialog_save_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			})
			.setNegativeButton(R.string.dialog_save_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
		}
		
		
		AlertDialog alert = builder.create();
		return alert;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.btCancel:
			// Only ACTION_UP acts, so one tap, which sends both down and up events, triggers the
			// action once.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (bModifications) {
					showDialog(1);
				}
				else {
					finish();
				}
			}
			break;		
		case R.id.btSave:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (bModifications) {
					showDialog(0);
				}
				else {
					finish();
				}
			}
			break;	
		}
		
		// Returning false leaves the event unconsumed, so the button still handles its own
		// touches.
		return false;
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        bModifications = true;
	}
}
