/*
 * Shows the contacts stored under the "SOS" tag in a list, lets the user add one through
 * AddContactDialog, and lets them delete one after a confirmation dialog. Each database access
 * opens a DbAdapter, reads or deletes, and then closes it again, replacing the shared mContacts
 * vector that the adapter reads on every getCount and getView call. Tapping a row stores its
 * position in selectedItem before dialog 0 is shown, and that dialog's positive button deletes the
 * contact at that position. After an add or a delete, invalidateViews redraws the rows from the
 * refreshed vector.
 */
package com.jalmevia.aaemergency;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class SosPhonesActivity extends Activity implements OnClickListener {
	/**
	 * Request code given to startActivityForResult so that onActivityResult can recognise the
	 * add-contact result.
	 */
	private static final int ADD_CONTACT = 11;

	private ListView sosContacts;

	private ImageButton btAddContact;
	private DbAdapter mDbAdapter;
	private Context mContext;
	/**
	 * The adapter and the delete dialog both read this field through the activity, so when
	 * loadContactsFromDb assigns a new vector, both see it on their next call.
	 */
	Vector<ContactItem> mContacts = new Vector<ContactItem>();
	/**
	 * Position of the last tapped row, read by the delete button when it is clicked rather than
	 * when the dialog is built.
	 */
	private int selectedItem = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sos_contacts);
		mContext = this;

		// Contacts are loaded before the adapter is attached so the first layout already has its
		// rows; the database is closed again straight away.
		openDataBase(this);
		loadContactsFromDb();
		closeDataBase();

		sosContacts = (ListView) findViewById(R.id.list_item_contact);
		sosContacts.setAdapter(new EfficientAdapterContacts(this));
		sosContacts.setCacheColorHint(Color.TRANSPARENT);
		sosContacts.setTextFilterEnabled(true);

		sosContacts.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Android builds a managed dialog once and reuses it, so the position has to be
				// passed through this field instead of being captured by the dialog.
				selectedItem = position;
				showDialog(0);
				sosContacts.invalidateViews();
			}
		});

		btAddContact = (ImageButton) findViewById(R.id.btAddContact);
		btAddContact.setOnClickListener(this);
	}

	private class EfficientAdapterContacts extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIcon;

		public EfficientAdapterContacts(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

			// Icons bound to the rows.
			mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.name);
		}

		public int getCount() {
			// A null vector is shown as an empty list.
			return mContacts != null ? mContacts.size() : 0;
		}

		public Object getItem(int position) {
			// Returns the position itself, not a ContactItem, so row data is always looked up in
			// mContacts by position.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates the layout and keeps its four child views in a ViewHolder tag; a
			// recycled row takes them back from the tag and skips findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_contact_relative, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text_contact);
				holder.textNumber = (TextView) convertView.findViewById(R.id.text_contact_number);
				holder.textType = (TextView) convertView.findViewById(R.id.text_contact_type);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon_list_contact);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Bind the data efficiently with the holder.
			holder.text.setText(mContacts.get(position).getName());
			holder.textNumber.setText(mContacts.get(position).getPhone());
			// Cleared on every bind so that a recycled row does not keep text from an earlier row.
			holder.textType.setText("");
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

	/**
	 * If the query fails, or mDbAdapter is null because opening failed, the error is logged and
	 * the previous mContacts stays in place.
	 */
	private void loadContactsFromDb() {
		try {
			mContacts = mDbAdapter.getDbContacts("SOS");
		} catch (Exception e) {
			Logger.error("Error loading roster", e);
		}
	}

	/**
	 * Setting the field to null makes the next openDataBase create a new adapter; if close throws,
	 * the old adapter stays in the field and is reused.
	 */
	private void closeDataBase() {
		try {
			mDbAdapter.close();
			mDbAdapter = null;
		} catch (Exception e) {
			Logger.error("Error closing sql database", e);
		}
	}

	private void openDataBase(Context context) {
		// Only creates and opens an adapter when none is held.
		if (mDbAdapter == null) {
			try {
				mDbAdapter = new DbAdapter(context);
				mDbAdapter.open();
			} catch (Exception e) {
				Logger.error("Error opening sqlite database", e);
			}
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btAddContact:
			Intent i = new Intent(this, AddContactDialog.class);
			// Passes the boolean "SOS" extra, the same tag this screen uses in its database calls.
			i.putExtra("SOS", true);
			startActivityForResult(i, ADD_CONTACT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Reloads whatever the resultCode is, so a cancelled add also refreshes the list.
		if (reqCode == ADD_CONTACT) {
			openDataBase(mContext);
			loadContactsFromDb();
			closeDataBase();
			sosContacts.invalidateViews();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Only id 0 gets a title, an item and buttons; any other id produces an empty dialog.
		if (id == 0) {
			final CharSequence[] items = { getResources().getString(R.string.delete_item) };

			builder.setTitle(R.string.delete_title);
			builder.setIcon(R.drawable.ic_launcher);
			// -1 leaves the item unchecked, and choosing it does nothing; only the buttons act.
			builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
				}
			});
			builder.setPositiveButton(R.string.delete_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					openDataBase(mContext);
					// Deletes by the row id of the contact at selectedItem, then reloads so the
					// vector matches the table before redrawing. Closing comes last because both
					// calls need the open adapter.
					mDbAdapter.deleteContact(mContacts.get(selectedItem).getRowId(), "SOS");
					loadContactsFromDb();
					sosContacts.invalidateViews();
					closeDataBase();
				}
			}).setNegativeButton(R.string.delete_no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked Cancel */
				}
			});
		}
		AlertDialog alert = builder.create();
		return alert;
	}
}
