/*
 * Pages four fragments (info, allergies, contacts, medicines) by position and keeps one edit flag
 * per page. It also acts as the touch listener for the pages' edit, cancel and wallpaper buttons.
 * A touch flips a flag and calls notifyDataSetChanged; because getItemPosition always answers
 * POSITION_NONE, the pager rebuilds its pages through getItem, which hands each factory the
 * current flag. It also offers a dialog that opens the live-wallpaper chooser, plus a routine that
 * draws the stored info and database lists onto a bitmap wallpaper and saves a text summary in
 * preferences.
 */
package com.jalmevia.aaemergency;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.Vector;

class InfoFragmentAdapter extends FragmentStatePagerAdapter implements OnTouchListener {

	// Fragments identifiers
	private int INFO_FRAGMENT = 0;
	/**
	 * These ids are both page positions and indexes into isEditing, so they must stay within
	 * 0..mCount-1.
	 */
	private int ALLERGIES_FRAGMENT = 1;
	private int CONTACTS_FRAGMENT = 2;
	private int MEDICINES_FRAGMENT = 3;

	private Context mContext;
	private DbAdapter mDbAdapter;
	private Vector<AllergyItem> mAllergies;
	private Vector<MedicineItem> mMedicines;
	private Vector<ContactItem> mContacts;

	/**
	 * Fixes both the page count and the length of the edit-flag array.
	 */
	private int mCount = 4;
	private int mPosition = 0;

	private boolean[] isEditing;

	public InfoFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);

		mContext = context;
		mAllergies = new Vector<AllergyItem>();
		mMedicines = new Vector<MedicineItem>();
		mContacts = new Vector<ContactItem>();
		// A new array is all false, so every page starts read-only.
		isEditing = new boolean[mCount];
	}

	@Override
	public Fragment getItem(int position) {
		mPosition = position;
		
		Fragment f;
		// Any position outside 0..3 falls back to the info page.
		if (INFO_FRAGMENT == position)
			f = InfoFragment.newInstance(isEditing[INFO_FRAGMENT], this, mContext);
		else if (ALLERGIES_FRAGMENT == position)
			f = AllergiesFragment.newInstance(isEditing[ALLERGIES_FRAGMENT], this, mContext);
		else if (CONTACTS_FRAGMENT == position)
			f = ContactsFragment.newInstance(isEditing[CONTACTS_FRAGMENT], this, mContext);
		else if (MEDICINES_FRAGMENT == position)
			f = MedicinesFragment.newInstance(isEditing[MEDICINES_FRAGMENT], this, mContext);
		else
			f = InfoFragment.newInstance(isEditing[INFO_FRAGMENT], this, mContext);

		return f;
	}

	// Forces the fragments to be recreated on notifyDataSetChanged
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	/**
	 * This toggles the contacts flag rather than clearing it, so calling it twice restores the
	 * previous state.
	 */
	public void setContactEditEnd() {
		isEditing = setEditState(isEditing, CONTACTS_FRAGMENT);
		notifyDataSetChanged();
	}

	/**
	 * Clears every page's flag, leaving all four pages read-only after the rebuild.
	 */
	public void setFragmentEditEnd() {
		isEditing = setAllToNotEdit(isEditing, MEDICINES_FRAGMENT);
		isEditing = setAllToNotEdit(isEditing, ALLERGIES_FRAGMENT);
		isEditing = setAllToNotEdit(isEditing, CONTACTS_FRAGMENT);
		isEditing = setAllToNotEdit(isEditing, INFO_FRAGMENT);
		notifyDataSetChanged();
	}
	
	public boolean isEditingSomeFragment() {
		return isSomeFragmentEditing();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP acts, so one tap toggles once even though DOWN and MOVE events also
		// arrive here.
		switch (v.getId()) {
            case R.id.btCancel:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Cancel and edit both toggle the same info flag: edit turns it on and cancel
                    // turns it back off.
                    isEditing = setEditState(isEditing, INFO_FRAGMENT);
                    notifyDataSetChanged();
                }
                break;
            case R.id.btEditAllergy:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isEditing = setEditState(isEditing, ALLERGIES_FRAGMENT);
                    notifyDataSetChanged();
                }
                break;
            case R.id.btCancelAllergy:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isEditing = setEditState(isEditing, ALLERGIES_FRAGMENT);
                    notifyDataSetChanged();
                }
                break;
            case R.id.btCancelContact:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isEditing = setEditState(isEditing, CONTACTS_FRAGMENT);
                    notifyDataSetChanged();
                }
                break;
            case R.id.btEditContact:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isEditing = setEditState(isEditing, CONTACTS_FRAGMENT);
                    notifyDataSetChanged();
                }
                break;
            case R.id.btEdit:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isEditing = setEditState(isEditing, INFO_FRAGMENT);
                    notifyDataSetChanged();
                }
                break;
            case R.id.btSetWallpaper:
                if (event.getAction() == MotionEvent.ACTION_UP)
                    setWallPaperDialog();
                break;
            case R.id.btEditMedicine:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isEditing = setEditState(isEditing, MEDICINES_FRAGMENT);
                    notifyDataSetChanged();
                }
                break;
            case R.id.btCancelMedicine:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isEditing = setEditState(isEditing, MEDICINES_FRAGMENT);
                    notifyDataSetChanged();
                }
                break;
        }

		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}

	private void setWallPaperDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Because the dialog is not cancelable, back does not dismiss it; the user must pick one
		// of the two buttons.
		builder.setMessage(mContext.getResources().getString(R.string.wallpaper_dialog_msg_v1_3)).setIcon(
				R.drawable.ic_launcher).setCancelable(false).setPositiveButton(
				mContext.getResources().getString(R.string.delete_yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Only the positive button opens the chooser; the negative button just
						// closes the dialog.
						setWallPaper(); // Open the wallpaper chooser
						dialog.cancel();
					}
				}).setNegativeButton(mContext.getResources().getString(R.string.delete_no),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		builder.setTitle(R.string.wallpaper_dialog_title);
		builder.setIcon(R.drawable.ic_launcher);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns true as soon as any page's flag is set.
	 */
	private boolean isSomeFragmentEditing() {
		for (int i = 0; i < isEditing.length; i++) {
			if (isEditing[i] == true)
				return true;
		}
		return false;
	}

	/**
	 * Both helpers change the passed array in place and return it, so assigning the result back to
	 * isEditing keeps the same array.
	 */
	private boolean[] setAllToNotEdit(boolean[] isEditing, int position) {
		isEditing[position] = false;
		return isEditing;
	}

	private boolean[] setEditState(boolean[] isEditing, int position) {
		if (isEditing[position] == false)
			isEditing[position] = true;
		else
			isEditing[position] = false;

		return isEditing;
	}

	private void setWallPaper() {

		// Load the wallpaper activity
		Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		mContext.startActivity(intent);

	}
	
	// Draws the info as text on a bitmap and sets it as wallpaper
	private Bitmap bmp;
	/**
	 * Builds a screen-sized bitmap, draws the info block on it and installs it as the wallpaper.
	 */
	private void setBitmapWallPaper() {
		WallpaperManager wpm = WallpaperManager.getInstance(mContext);

		int w = wpm.getDesiredMinimumWidth();
		int h = wpm.getDesiredMinimumHeight();

		// The casts require mContext to be an Activity; any other Context throws
		// ClassCastException here.
		int screen_w = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		int screen_h = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;

		w = screen_w;
		h = screen_h;
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		// ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 screen needs about 8.3 MB.
		bmp = Bitmap.createBitmap(w, h, conf); // this creates a MUTABLE BITMAP

		// Because w was just set to screen_w, w / screen_w is 1, so numScreens is 1 and offset is
		// the full width, giving one pass at x offset 0.
		int numScreens = Math.round(w / screen_w);
		if (1 < numScreens)
			numScreens = numScreens * 2;

		int offset = w / numScreens;

		// Each pass draws the whole text block shifted right by its offset; a failure in one pass
		// is logged and the next pass still runs.
		for (int i = 0; i < numScreens; i++) {
			int position = offset * i;
			try {
				setWallPaperAndText(position, density);
			} catch (Exception e) {
				Logger.error("Adding text to wallpaper", e);
			}
		}

		// Clears the current wallpaper before setting the new bitmap; any failure in these three
		// calls is printed and otherwise ignored.
		try {
			wpm.clear();
			wpm.setBitmap(bmp);
			wpm.suggestDesiredDimensions(w, h);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws onto the shared bmp, so setBitmapWallPaper must create it first. startingPos is scaled
	 * by density along with the 12 px margin.
	 */
	private void setWallPaperAndText(int startingPos, float density) {
		SharedPreferences settings = mContext.getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES,
				Context.MODE_PRIVATE);

		Canvas canvas = new Canvas(bmp);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextSize(Math.round(12 * density));
		paint.setUnderlineText(true);

		// Sizes are in density-independent units. At density 1.5, the title is 18 px, lines are 30
		// px apart, the first line sits at y 143 (95 × 1.5 = 142.5, rounded), and x is 18 for
		// startingPos 0.
		int offset = Math.round(20 * density);
		int startPositionY = Math.round(95 * density);
		int startPositionX = Math.round((startingPos + 12) * density);

		// TITLE
		canvas.drawText("AA Emergency:", startPositionX, startPositionY, paint);

		startPositionY = startPositionY + offset;
		paint.setTextSize(Math.round(10 * density));
		paint.setUnderlineText(false);

		// 1- NAME
		String nameStr = mContext.getResources().getString(R.string.info_info_name) + ": "
				+ settings.getString(AAEmergencyActivity.INFO_NAME, "") + " "
				+ settings.getString(AAEmergencyActivity.INFO_SURNAME, "");
		canvas.drawText(nameStr, startPositionX, startPositionY, paint);
		startPositionY = startPositionY + offset;

		// 2- BIRD DATE
		String birdDateStr = mContext.getResources().getString(R.string.info_info_birddate) + ": "
				+ settings.getString(AAEmergencyActivity.INFO_BIRDDATE, "");
		canvas.drawText(birdDateStr, startPositionX, startPositionY, paint);
		startPositionY = startPositionY + offset;

		// 3- DNI
		String dniStr = mContext.getResources().getString(R.string.info_info_cardid) + ": "
				+ settings.getString(AAEmergencyActivity.INFO_CARDID, "");
		canvas.drawText(dniStr, startPositionX, startPositionY, paint);
		startPositionY = startPositionY + offset;

		// 4- SANITARY ID
		String sIdStr = mContext.getResources().getString(R.string.info_info_sanitaryid) + ": "
				+ settings.getString(AAEmergencyActivity.INFO_SANITARYID, "");
		canvas.drawText(sIdStr, startPositionX, startPositionY, paint);
		startPositionY = startPositionY + offset;

		// 5- BLOOD
		String bloodStr = mContext.getResources().getString(R.string.info_info_blood) + ": "
				+ settings.getString(AAEmergencyActivity.INFO_BLOODTYPE, "");
		canvas.drawText(bloodStr, startPositionX, startPositionY, paint);
		startPositionY = startPositionY + offset;

		// LOAD EVERYTHING ELSE FROM DB
		openDataBase(mContext);
		loadAllergiesFromDb();
		loadMedicinesFromDb();
		loadContactsFromDb();
		closeDataBase();

		String strAllergies = generateAllergyString(mAllergies);
		String strMedicines = generateMedicineString(mMedicines);
		String[] strContacts = generateContactString(mContacts);

		// 6- ALLERGIES
		if (strAllergies.compareTo("") > 0) {

			String allergiesStrTag = mContext.getResources().getString(R.string.tab_info_name_allergies);
			canvas.drawText(allergiesStrTag + ": " + strAllergies, startPositionX, startPositionY, paint);
			startPositionY = startPositionY + offset;
		}

		// 7- MEDICINES
		if (strMedicines.compareTo("") > 0) {

			String medicinesStrTag = mContext.getResources().getString(R.string.tab_info_name_medicines);
			canvas.drawText(medicinesStrTag + ": " + strMedicines, startPositionX, startPositionY, paint);
			startPositionY = startPositionY + offset;
		}

		// 8- CONTACTS
		if (strContacts.length > 0) {
			String contactStrTag = mContext.getResources().getString(R.string.tab_info_name_contacts);
			canvas.drawText(contactStrTag + ": ", startPositionX, startPositionY, paint);
			startPositionY = startPositionY + offset;

			// Doubles the x position to indent the contact list: with x at 18, the contacts are
			// drawn at 36.
			startPositionX = startPositionX + startPositionX; // Move to the
																// right for
																// list

			for (int i = 0; i < strContacts.length; i++) {
				canvas.drawText(strContacts[i], startPositionX, startPositionY, paint);
				startPositionY = startPositionY + offset;
			}
		}

		// Builds a plain-text copy of the lists. Allergies and medicines appear unlabelled,
		// contacts follow a label line, and each contact line is indented four spaces. For
		// example, allergies "A, B" and one contact give "A, B\n" + label + "\n" + "    name,
		// phone, type\n".
		String wallpaperStr = "";
		if (strAllergies.length() > 0) {
			wallpaperStr = wallpaperStr + strAllergies + "\n";
		}

		if (strMedicines.length() > 0) {
			wallpaperStr = wallpaperStr + strMedicines + "\n";
		}

		if (strContacts.length > 0) {
			wallpaperStr = wallpaperStr + mContext.getResources().getString(R.string.tab_info_name_contacts) + "\n";
			for (int i = 0; i < strContacts.length; i++) {
				wallpaperStr = wallpaperStr + "    " + strContacts[i] + "\n";
			}
		}

		// Stored under its own key, apart from the drawn bitmap; committed synchronously.
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putString(AAEmergencyActivity.DB_WALLPAPER_STRING, wallpaperStr);
		prefEditor.commit();
	}

	/**
	 * Joins names with ", ", with no separator after the last one. For example, [A, B, C] gives
	 * "A, B, C", and an empty vector gives "".
	 */
	private String generateAllergyString(Vector<AllergyItem> mVector) {
		String itemString = "";
		int size = mVector.size();
		if (size > 0) {
			
			for (int i = 0; i < size - 1; i++) {
				itemString = itemString + mVector.get(i).getName() + ", ";
			}
			itemString = itemString + mVector.get(size - 1).getName();
			return itemString;
		} else
			return itemString;
	}

	private String generateMedicineString(Vector<MedicineItem> mVector) {
		String itemString = "";
		int size = mVector.size();
		if (size > 0) {
			for (int i = 0; i < size - 1; i++) {
				itemString = itemString + mVector.get(i).getName() + ", ";
			}
			itemString = itemString + mVector.get(size - 1).getName();
			return itemString;
		} else
			return itemString;
	}

	/**
	 * Builds one "name, phone, type" entry per contact; an empty vector gives a zero-length array,
	 * which skips the contacts block.
	 */
	private String[] generateContactString(Vector<ContactItem> mVector) {
		String itemString = "";
		int size = mVector.size();
		String[] itemStringArray = new String[size];
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				itemString = mVector.get(i).getName() + ", " + mVector.get(i).getPhone() + ", "
						+ mVector.get(i).getType();
				itemStringArray[i] = itemString;

			}
			return itemStringArray;
		} else
			return itemStringArray;
	}

	/**
	 * On failure the error is logged and the previous vector is kept.
	 */
	private void loadContactsFromDb() {
		try {
			mContacts = mDbAdapter.getDbContacts("contact");
		} catch (Exception e) {
			Logger.error("Error loading roster", e);
		}
	}

	private void loadMedicinesFromDb() {
		try {
			mMedicines = mDbAdapter.getDbMedicines();
		} catch (Exception e) {
			Logger.error("Error loading roster", e);
		}
	}

	private void loadAllergiesFromDb() {
		try {
			mAllergies = mDbAdapter.getDbAllergies();
		} catch (Exception e) {
			Logger.error("Error loading roster", e);
		}
	}

	/**
	 * Setting the field to null makes the next openDataBase create a fresh adapter.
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
	 * A new adapter is created only when none is held. If open fails, the error is logged and the
	 * loads that follow fail and are caught in turn.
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
}
