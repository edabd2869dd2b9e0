/*
 * Serves a fixed contacts data set to any query, choosing the answer from the URI. A path ending
 * in the photo directory gets a 4x4 PNG. The phone data URI gets Marta's number only for her id.
 * Anything else gets one row with her id and name. Inserts, updates and deletes change nothing.
 */
package com.jalmevia.aaemergency;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;

/**
 * The phone's contacts for a test run: one contact, Marta, with one number and a photo.
 */
public class TestContactsProvider extends ContentProvider {
    static final long ID = 7;
    static final String NAME = "Marta";
    static final String PHONE = "600123456";
    /**
     * This builds the contacts URI ending in "/7", which SosTabTest returns as the picked contact.
     */
    static final Uri CONTACT = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(ID));

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor;
        // The suffix match means a contact's photo path, such as contacts/7/photo, gets the image
        // whatever id it carries.
        if (uri.getPath().endsWith(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            cursor = new MatrixCursor(new String[] { ContactsContract.Contacts.Photo.PHOTO });
            cursor.addRow(new Object[] { png.toByteArray() });
        } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
            // The contact id must be the first selection argument. Any other id leaves the cursor
            // empty, so no number is found.
            if (String.valueOf(ID).equals(args[0]))
                cursor.addRow(new Object[] { PHONE });
        } else {
            // Selection and projection are ignored here: every other query returns Marta's single
            // row.
            cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
            cursor.addRow(new Object[] { ID, NAME });
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
