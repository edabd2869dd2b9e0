/*
 * Drives InfoActivity's pager pages: card at 0, allergies at 1, contacts at 2 and medicines at 3.
 * Fields are filled and edits ended through the Screens helpers. Dialog activities are started for
 * a result: the test takes the pending request, opens the dialog on it, presses a button or Back,
 * and hands the answer back to the info activity. Other tests cover state saved across background
 * trips and recreation, Back while editing, the circle indicator and the wallpaper prompt.
 */
package com.jalmevia.aaemergency;

import static com.jalmevia.aaemergency.Screens.find;
import static com.jalmevia.aaemergency.Screens.nextForResult;
import static com.jalmevia.aaemergency.Screens.open;
import static com.jalmevia.aaemergency.Screens.returnResult;
import static com.jalmevia.aaemergency.Screens.rowText;
import static com.jalmevia.aaemergency.Screens.text;
import static com.jalmevia.aaemergency.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {
    private ActivityController<InfoActivity> controller;
    private InfoActivity activity;
    private ViewPager pager;

    @Before
    public void startInfoTab() {
        // setup takes the activity through create, start and resume; the controller is kept for
        // later lifecycle steps.
        controller = Robolectric.buildActivity(InfoActivity.class).setup();
        activity = controller.get();
        pager = find(activity, R.id.pager);
    }

    /** Home, then back to the app: the activity saves its state on the way out. */
    private void toBackgroundAndBack() {
        // The same order the framework uses when the user leaves for Home and returns: pause, save
        // state, stop, then restart, start and resume.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
    }

    @Test
    public void cardEditIsStoredAndShownWhenEditingEnds() {
        // Opens the card form on page 0, the pager's first page.
        touch(find(activity, R.id.btEdit));
        ((EditText) find(activity, R.id.info_name)).setText("Ana");
        ((EditText) find(activity, R.id.info_cardid)).setText("12345678Z");
        ((Spinner) find(activity, R.id.spBlood)).setSelection(3);
        // Ending the edit with this button keeps what was typed, as the asserts show; spinner
        // index 3 is expected to read "A+".
        touch(find(activity, R.id.btCancel));

        assertEquals("Ana", text(activity, R.id.textViewName));
        assertEquals("12345678Z", text(activity, R.id.textViewCardId));
        assertEquals("A+", text(activity, R.id.textViewBlood));
    }

    @Test
    public void allergiesAreAddedAndDeletedOnlyOnYes() {
        listPageAddsAndDeletes(1, R.id.btEditAllergy, R.id.allergy_name, R.id.allergy_description,
                R.id.btCancelAllergy, R.id.list_item_allergy, R.id.text_allergy, R.id.text_allergy_description);
    }

    @Test
    public void medicinesAreAddedAndDeletedOnlyOnYes() {
        listPageAddsAndDeletes(3, R.id.btEditMedicine, R.id.medicine_name, R.id.medicine_description,
                R.id.btCancelMedicine, R.id.list_item_medicine, R.id.text_medicine, R.id.text_medicine_description);
    }

    /**
     * Shared by the allergy and medicine pages: page is the pager index, the others are the ids of
     * that page's buttons, fields, list and row views.
     */
    private void listPageAddsAndDeletes(int page, int edit, int name, int description, int end, int listId,
            int rowName, int rowDescription) {
        pager.setCurrentItem(page);
        touch(find(activity, edit));
        ((EditText) find(activity, name)).setText("Pollen");
        // Leaving the page and coming back saves the form once before the edit ends.
        pager.setCurrentItem(4 - page, false);
        pager.setCurrentItem(page, false);
        ((EditText) find(activity, description)).setText("Spring");
        // Both values show in the row afterwards, so the name typed before the rebuild survived
        // it.
        touch(find(activity, end));

        ListView list = find(activity, listId);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Pollen", rowText(list, 0, rowName));
        assertEquals("Spring", rowText(list, 0, rowDescription));
        // Cancel and then Back (0) each leave the row in place; only Yes removes it.
        answerDeleteDialog(list, R.id.btCancel);
        answerDeleteDialog(list, 0);
        assertEquals(1, list.getAdapter().getCount());
        answerDeleteDialog(list, R.id.btYes);
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Taps the first row and answers the delete dialog with a button, or with Back for 0. */
    private void answerDeleteDialog(ListView list, int button) {
        // Clicks row 0 with the view the adapter builds for it, at position 0 and id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent request = nextForResult(activity);
        DeleteItemDialog dialog = open(DeleteItemDialog.class, request);
        if (button == 0)
            dialog.onBackPressed();
        else
            dialog.findViewById(button).performClick();
        returnResult(activity, request, dialog);
    }

    @Test
    public void contactImportFillsTheFormAndEndingTheEditAddsItWithItsType() {
        // Registers the test provider under the contacts authority, so the import reads its fixed
        // name and phone.
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        pager.setCurrentItem(2);
        touch(find(activity, R.id.btEditContact));
        Intent request = nextForResult(activity);
        // The default passed is true, so this fails if the extra is missing; the contacts page
        // asks for a regular contact, not an SOS one.
        assertFalse(request.getBooleanExtra("SOS", true));
        AddContactDialog dialog = open(AddContactDialog.class, request);
        dialog.findViewById(R.id.btImport).performClick();
        Intent pick = nextForResult(dialog);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Acts as the contact picker returning the test contact's URI with RESULT_OK.
        shadowOf(dialog).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestContactsProvider.CONTACT));
        returnResult(activity, request, dialog);

        assertEquals(TestContactsProvider.NAME, text(activity, R.id.contact_name));
        assertEquals(TestContactsProvider.PHONE, text(activity, R.id.contact_phone));
        // The imported values must survive a background trip before the edit ends.
        toBackgroundAndBack();
        ((Spinner) find(activity, R.id.spContactType)).setSelection(3);
        touch(find(activity, R.id.btCancelContact));

        ListView list = find(activity, R.id.list_item_contact);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(TestContactsProvider.NAME, rowText(list, 0, R.id.text_contact));
        assertEquals("Doctor", rowText(list, 0, R.id.text_contact_type));
        answerDeleteDialog(list, R.id.btYes);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void contactAddKeepsABlankFormAndCancelEndsTheEdit() {
        pager.setCurrentItem(2);
        touch(find(activity, R.id.btEditContact));
        Intent request = nextForResult(activity);
        AddContactDialog dialog = open(AddContactDialog.class, request);
        // Add without an import returns to an empty form.
        dialog.findViewById(R.id.btAdd).performClick();
        returnResult(activity, request, dialog);
        assertEquals("", text(activity, R.id.contact_name));

        touch(find(activity, R.id.btCancelContact));
        touch(find(activity, R.id.btEditContact));
        request = nextForResult(activity);
        dialog = open(AddContactDialog.class, request);
        dialog.findViewById(R.id.btCancel).performClick();
        returnResult(activity, request, dialog);
        // After Cancel in the dialog the form is gone and the list is back, so the edit ended.
        assertNull(find(activity, R.id.contact_name));
        assertNotNull(find(activity, R.id.list_item_contact));
    }

    @Test
    public void recreatedPagesShowTheStoredDataAndStillEdit() {
        // Data is stored before the recreations, so the pages can only show it by reading
        // preferences and the database.
        activity.getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES, Activity.MODE_PRIVATE).edit()
                .putString(AAEmergencyActivity.INFO_NAME, "Ana").commit();
        DbAdapter db = new DbAdapter(activity).open();
        db.addDataBaseItem(new MedicineItem("Aspirin", "", "MEDICINE"));
        db.close();

        // From page 1 the card page is a neighbour that recreation rebuilds; later page 2 does the
        // same for the medicines page.
        pager.setCurrentItem(1);
        // recreate builds a new activity, so the old reference is replaced.
        activity = controller.recreate().get();
        assertEquals("Ana", text(activity, R.id.textViewName));
        ((ViewPager) find(activity, R.id.pager)).setCurrentItem(2);
        activity = controller.recreate().get();
        assertEquals("Aspirin", rowText((ListView) find(activity, R.id.list_item_medicine), 0, R.id.text_medicine));
        touch(find(activity, R.id.btEditMedicine));
        assertNotNull(find(activity, R.id.medicine_name));
    }

    @Test
    public void indicatorFillsTheCircleOfTheCurrentPage() {
        final List<Float> open = new ArrayList<Float>();
        final List<Float> filled = new ArrayList<Float>();
        CirclePageIndicator indicator = find(activity, R.id.indicator);
        pager.setCurrentItem(2);
        // This canvas records each circle's x by paint style: outlines go to open, the fill paint,
        // FILL by default, goes to filled.
        indicator.draw(new Canvas(Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                (paint.getStyle() == Paint.Style.FILL ? filled : open).add(cx);
            }
        });
        // Four pages give four outlines and one fill at the x of the third outline, index 2.
        assertEquals(4, open.size());
        assertEquals(1, filled.size());
        assertEquals(open.get(2), filled.get(0));
    }

    @Test
    public void backWhileEditingEndsEveryEditBeforeLeaving() {
        touch(find(activity, R.id.btEdit));
        pager.setCurrentItem(1);
        touch(find(activity, R.id.btEditAllergy));

        // The first Back ends both the card and allergy edits and stays; the second, with nothing
        // being edited, finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(find(activity, R.id.textViewName));
        assertNotNull(find(activity, R.id.list_item_allergy));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wallpaperButtonAsksAndYesOpensTheLiveWallpaperChooser() {
        touch(find(activity, R.id.btSetWallpaper));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dialog button clicks arrive as posted messages, so the looper is idled before the
        // started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
