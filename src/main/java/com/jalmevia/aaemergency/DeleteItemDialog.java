/*
 * Shows an untitled yes/cancel screen, returns an intent whose DELETE_ITEM_STRING extra is "yes"
 * or "no", then finishes. ContactsFragment starts it with request code 1 and deletes the selected
 * contact only on "yes".
 */
package com.jalmevia.aaemergency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class DeleteItemDialog extends Activity implements View.OnClickListener
{
	 private Button btYes,btCancel;
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.delete_item_dialog);
		
	        btYes = (Button)findViewById(R.id.btYes);
	        btCancel = (Button)findViewById(R.id.btCancel);
	        
	        btYes.setOnClickListener(this);
	        btCancel.setOnClickListener(this);
	    }

		@Override
		public void onClick(View v) {

	        Intent intent = new Intent();
			// Both buttons set result code 1; the fragment decides on its request code and this
			// extra. Leaving with back returns no intent, which the fragment's null check covers.
			switch(v.getId())
			{
			    case R.id.btCancel:

			    	intent.putExtra(AAEmergencyActivity.DELETE_ITEM_STRING,"no");
			    	setResult(1, intent);
			        finish();
			        break;
			        
			    case R.id.btYes:
			
			     	intent.putExtra(AAEmergencyActivity.DELETE_ITEM_STRING,"yes");
			        setResult(1, intent);
			        finish();
				    break;    	
			}
		}
}
