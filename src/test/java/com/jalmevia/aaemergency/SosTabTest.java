/*
 * Drives the SOS tab's contact list through the Screens helpers. The first test adds a contact by
 * hand, imports one from TestContactsProvider and deletes one after a confirmation. The second
 * test checks when the form's Cancel asks first. Each started activity is opened by hand, and its
 * result is passed back to its caller in the nesting order the phone would use.
 */
package com.jalmevia.aaemergency;

import static com.jalmevia.aaemergency.Screens.find;
import static com.jalmevia.aaemergency.Screens.nextForResult;
import static com.jalmevia.aaemergency.Screens.open;
import static com.jalmevia.aaemergency.Screens.returnResult;
import static com.jalmevia.aaemergency.Screens.rowText;
import static com.jalmevia.aaemergency.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SosTabTest {

    @Test
    public void contactsAddedByHandAndImportedShowAndAConfirmedDeleteRemovesOne() {
        // The provider is registered under the real contacts authority, so the import below reads
        // Marta from TestContactsProvider.
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        SosPhonesActivity sos = Robolectric.setupActivity(SosPhonesActivity.class);
        // The list is looked up once, so every later count comes from this same adapter after each
        // result arrives.
        ListView list = find(sos, R.id.list_item_contact);

        // By hand: Add opens the form, whose Save asks before it stores.
        find(sos, R.id.btAddContact).performClick();
        Intent request = nextForResult(sos);
        // The default is false, so this fails unless the request really carries the SOS extra.
        assertTrue(request.getBooleanExtra("SOS", false));
        AddContactDialog chooser = open(AddContactDialog.class, request);
        chooser.findViewById(R.id.btAdd).performClick();
        Intent formRequest = nextForResult(chooser);
        AddSosContactDialog form = open(AddSosContactDialog.class, formRequest);
        ((EditText) form.findViewById(R.id.contact_name)).setText("Luis");
        ((EditText) form.findViewById(R.id.contact_phone)).setText("611222333");
        // Save reacts to a touch, not a click, so the lifted-finger event from Screens is used.
        touch(form.findViewById(R.id.btSave));
        // Save only stores after its confirmation dialog is accepted.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        // The form's result goes to the chooser first. Only then does the chooser finish and hand
        // its own result to the SOS list.
        returnResult(chooser, formRequest, form);
        assertTrue(chooser.isFinishing());
        returnResult(sos, request, chooser);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Luis", rowText(list, 0, R.id.text_contact));

        // Imported from the phone's contacts.
        find(sos, R.id.btAddContact).performClick();
        request = nextForResult(sos);
        chooser = open(AddContactDialog.class, request);
        chooser.findViewById(R.id.btImport).performClick();
        // The chooser's contact pick is answered directly with Marta's contact URI, so no picker
        // activity ever runs.
        shadowOf(chooser).receiveResult(nextForResult(chooser), Activity.RESULT_OK,
                new Intent().setData(TestContactsProvider.CONTACT));
        returnResult(sos, request, chooser);
        assertEquals(2, list.getAdapter().getCount());
        // The imported contact appears at row 0, ahead of Luis, who was added first.
        assertEquals(TestContactsProvider.NAME, rowText(list, 0, R.id.text_contact));
        assertEquals(TestContactsProvider.PHONE, rowText(list, 0, R.id.text_contact_number));

        // Clicking row 1, which holds Luis, opens a delete confirmation. After it is accepted,
        // only Marta remains.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(TestContactsProvider.NAME, rowText(list, 0, R.id.text_contact));
    }

    @Test
    public void sosFormCancelAsksOnlyAfterAnEdit() {
        AddSosContactDialog form = Robolectric.setupActivity(AddSosContactDialog.class);
        ((EditText) form.findViewById(R.id.contact_name)).setText("Luis");
        // Once a field has been edited, Cancel shows a dialog instead of finishing.
        touch(form.findViewById(R.id.btCancel));
        assertFalse(form.isFinishing());
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());

        form = Robolectric.setupActivity(AddSosContactDialog.class);
        // An untouched form finishes at once, with no dialog.
        touch(form.findViewById(R.id.btCancel));
        assertTrue(form.isFinishing());
    }

    /**
     * Presses a button on the most recent alert dialog, then idles the main looper so its posted
     * work runs before the asserts.
     */
    static void clickLatestDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
