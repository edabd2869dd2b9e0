/*
 * Shows a small screen for sending an emergency alert by SMS or e-mail, or cancelling. Both
 * senders read the saved message and the last stored latitude and longitude from shared
 * preferences, append the coordinates to the body, and hand the text to another app through an
 * intent. The screen stays open after the intent starts. A static helper can also load a contact's
 * photo as a bitmap.
 */
package com.jalmevia.aaemergency;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.IOException;
import java.io.InputStream;

public class SendAlertActivity extends Activity implements View.OnClickListener {
	Button btMail, btSms, btCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_alert_dialog);

		this.btMail = (Button)findViewById(R.id.btMail);
		this.btSms = (Button)findViewById(R.id.btSms);
		this.btCancel = (Button)findViewById(R.id.btCancel);
		
		this.btMail.setOnClickListener(this);
		this.btSms.setOnClickListener(this);
		this.btCancel.setOnClickListener(this);
	}

    /**
     * Builds the contact URI from the id, opens that contact's photo stream and decodes it; it
     * returns null when the contact has no photo.
     */
    public static Bitmap loadContactPhoto(ContentResolver cr, long  id) {  
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);  
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);  
        if (input == null) {  
            return null;  
        }
        // decodeStream itself returns null if the bytes cannot be decoded.
        Bitmap photo = BitmapFactory.decodeStream(input);
        // A failure to close the stream is ignored because the bitmap has already been decoded.
        try {
            input.close();
        } catch (IOException e) {}
        return photo;
    }
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btCancel:
			finish();
			break;
		case R.id.btMail:
			sendMail();
			break;
		case R.id.btSms:
			sendSMS();
			break;
		}
	}

	private void sendSMS() {
		SharedPreferences shared = getSharedPreferences(
				AAEmergencyActivity.SHARED_PREFERENCES,
				Activity.MODE_PRIVATE);

		String strBody= 
				shared.getString(AAEmergencyActivity.PREDEFINED_MSG_BODY, 
						this.getResources().getString(R.string.predefined_message_body_default));
		// Coordinates are stored as strings; "0.0" is used when none has been saved.
		String strLocationLat = shared.getString(AAEmergencyActivity.LOCATION_LAT, "0.0");
		String strLocationLong = shared.getString(AAEmergencyActivity.LOCATION_LONG, "0.0");
		
		Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
		// This type opens the messaging app with the body prefilled; no recipient is set, so the
		// user picks one there.
		smsIntent.setType("vnd.android-dir/mms-sms");	
		// With body "Help", lat "1.5" and long "2.5", the text becomes "Help", a blank line, "Lat:
		// 1.5 " and "Long: 2.5".
		smsIntent.putExtra("sms_body", strBody + "\n\n" + "Lat: " + strLocationLat + " \nLong: "+strLocationLong);
		startActivity(smsIntent);
	}
	
	private void sendMail() {

		// ACTION_SEND with text/plain can be handled by any app that accepts shared plain text; no
		// recipient address is set.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		SharedPreferences shared = getSharedPreferences(
				AAEmergencyActivity.SHARED_PREFERENCES,
				Activity.MODE_PRIVATE);

		String strSubject = 
				shared.getString(AAEmergencyActivity.PREDEFINED_MSG_SUBJECT, 
						this.getResources().getString(R.string.predefined_message_subject_default));
		String strBody= 
				shared.getString(AAEmergencyActivity.PREDEFINED_MSG_BODY, 
						this.getResources().getString(R.string.predefined_message_body_default));
		String strLocationLat = shared.getString(AAEmergencyActivity.LOCATION_LAT, "0.0");
		String strLocationLong = shared.getString(AAEmergencyActivity.LOCATION_LONG, "0.0");
		
		
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strSubject);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strBody + "\n\n" + "Lat: " + strLocationLat + " \nLong: "+strLocationLong);

        startActivity(emailIntent);
	}
}
