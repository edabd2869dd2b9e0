/*
 * Form for entering an SOS contact's name and phone. Any text change in either field sets a
 * modified flag. The save and cancel buttons act when the touch is released. With no changes they
 * just finish. With changes they show a confirm dialog: id 0 saves, id 1 leaves without saving.
 * Saving opens a DbAdapter, adds a ContactItem of type "SOS" with an empty surname, closes the
 * adapter and finishes.
 */
package com.jalmevia.aaemergency;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

public class AddSosContactDialog extends Activity implements View.OnTouchListener,
		TextWatcher {

	private DbAdapter mDbAdapter;
	private ImageButton btSave;
	private ImageButton btCancel;
	private EditText txtName;
	private EditText txtPhone;
	private int type;
	private Spinner spinner;
	/**
	 * Holds the activity so that the anonymous dialog listeners can pass it to openDataBase.
	 */
	private Context mContext;
	/**
	 * Set by onTextChanged and never cleared, so once the user types, both buttons ask for
	 * confirmation.
	 */
	private boolean bModifications = false; 
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        
        // Remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.contact_sos_add);
		mContext=this;
		
		btSave = (ImageButton) findViewById(R.id.btSave);
		btSave.setOnTouchListener(this);
		btCancel = (ImageButton) findViewById(R.id.btCancel);
		btCancel.setOnTouchListener(this);
        
        txtName=(EditText) findViewById(R.id.contact_name);
        txtPhone= (EditText) findViewById(R.id.contact_phone);
        
        // Both fields share this watcher, so typing in either one marks the form modified.
        txtName.addTextChangedListener(this);
        txtPhone.addTextChangedListener(this);
               
        spinner = (Spinner) findViewById(R.id.spContactType);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.contact_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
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
	
	/**
	 * Called through showDialog with id 0 for the save prompt and id 1 for the exit prompt;
	 * Android creates each id's dialog once and reuses it afterwards.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 
		if(0==id){
		builder.setIcon(R.drawable.ic_launcher)
		       .setTitle(R.string.dialog_save_title)
		       .setPositiveButton(R.string.dialog_save_ok, new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int whichButton) {
		                      // The fields are read when the user confirms, so the saved text is
		                      // whatever is in the form at that moment; empty values are stored as
		                      // they are.
		                      String name=txtName.getText().toString();
		                      String phone=txtPhone.getText().toString();
		                      String contactType="SOS";
		                      ContactItem ci;
		  					  ci = new ContactItem(name,"",phone,contactType);
		  					  openDataBase(mContext);
		  					  mDbAdapter.addDataBaseItem(ci,contactType);
		  					  closeDataBase();
		  					  finish();
		                   }
		               })
		       .setNegativeButton(R.string.dialog_save_cancel, new DialogInterface.OnClickListener() {
		                   // Cancel only dismisses the prompt and leaves the form open for more
		                   // editing.
		                   public void onClick(DialogInterface dialog, int whichButton) {
		                   }
		               });		
		}
		if(1==id){
			builder.setIcon(R.drawable.ic_launcher)
			       .setTitle(R.string.dialog_exit_title)
			       .setPositiveButton(R.string.dialog_save_ok, new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int whichButton) {
			                  	  // Confirming the exit finishes without writing anything.
			                  	  finish();
			                   }
			               })
			       .setNegativeButton(R.string.dialog_save_cancel, new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int whichButton) {
			                   }
			               });		
			}
		AlertDialog alert = builder.create();
		return alert;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		case R.id.btSave:
			// Acting only on ACTION_UP makes one tap fire once, rather than also on the down and
			// move events.
			if(event.getAction()==MotionEvent.ACTION_UP){
              
				if(bModifications){
					  showDialog(0);
	  			  }
	  			  else finish();
			}
			break;
			
			case R.id.btCancel:
				if(event.getAction()==MotionEvent.ACTION_UP){
	                                
					if(bModifications){
						  showDialog(1);
		  			  }
		  			  else finish();
				}
				break;				
		}
		// Returning false lets the button go on with its own touch handling, such as showing the
		// pressed state.
		return false;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any change counts, even one that puts the text back as it was.
		bModifications=true;
	}	
}
