/*
 * Exercises DbAdapter on Robolectric's database. Each test opens an adapter on the application
 * context, adds rows, reads them back as vectors and compares their names joined into one string.
 * Together the tests check that "contact" and "SOS" contacts stay apart from each other and that
 * allergies stay apart from medicines. They also check that lists come back newest first, that
 * updates and deletes go by the row id addDataBaseItem returns, and that a delete sets the reload
 * flag.
 */
package com.jalmevia.aaemergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {
    private DbAdapter db;

    @Before
    public void openDatabase() {
        db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
    }

    /**
     * Joins item names with single spaces: contacts through ContactItem, everything else,
     * medicines included, through AllergyItem. [Bob, Ana] gives "Bob Ana", and an empty vector
     * gives "".
     */
    private static String names(Vector<?> items) {
        StringBuilder names = new StringBuilder();
        for (Object item : items)
            names.append(item instanceof ContactItem ? ((ContactItem) item).getName() : ((AllergyItem) item).getName())
                    .append(' ');
        return names.toString().trim();
    }

    @Test
    public void contactsAndSosContactsAreKeptApartNewestFirstAndDeletedByRowId() {
        long ana = db.addDataBaseItem(new ContactItem("Ana", "", "1", "Family"), "contact");
        long bob = db.addDataBaseItem(new ContactItem("Bob", "", "2", "Work"), "contact");
        long carl = db.addDataBaseItem(new ContactItem("Carl", "", "3", "SOS"), "SOS");
        // Bob was added after Ana yet comes first, showing the newest-first order; Carl, added as
        // "SOS", is missing from this list.
        assertEquals("Bob Ana", names(db.getDbContacts("contact")));
        assertEquals("Carl", names(db.getDbContacts("SOS")));

        // Clearing the flag first shows it is the delete below that sets it.
        db.setDbReload(false);
        assertFalse(db.toBeReloaded());
        assertTrue(db.deleteContact(bob, "contact"));
        assertTrue(db.toBeReloaded());
        assertEquals("Ana", names(db.getDbContacts("contact")));
        assertTrue(db.deleteContact(carl, "SOS"));
        assertEquals("", names(db.getDbContacts("SOS")));
        assertEquals("Ana", names(db.getDbContacts("contact")));
        // The remaining row keeps the id that addDataBaseItem returned when it was added.
        assertEquals(ana, db.getDbContacts("contact").get(0).getRowId());
        assertTrue(db.deleteAllContact());
        assertEquals("", names(db.getDbContacts("contact")));
    }

    @Test
    public void contactUpdatesAndLookupsFindTheRow() {
        long ana = db.addDataBaseItem(new ContactItem("Ana", "", "1", "Family"), "contact");
        assertTrue(db.updateContact(ana, new ContactItem("Ana", "Lopez", "600", "Work"), "contact"));
        // An update with every field null returns false and leaves the row alone: the phone is
        // still "600" below.
        assertFalse(db.updateContact(ana, new ContactItem(), "contact"));

        assertEquals("600", db.getContactItem(ana).getPhone());
        assertEquals(ana, db.getContactByUser("Ana").getRowId());
        // An unknown name returns an empty item rather than null, so its name is null.
        assertNull(db.getContactByUser("Nobody").getName());
        Cursor cursor = db.getContactByRowId(ana);
        // The cursor is read without a move, so it comes back already on the row; the caller must
        // close it.
        assertEquals("Lopez", cursor.getString(cursor.getColumnIndex(DbAdapter.KEY_SURNAME)));
        cursor.close();
    }

    @Test
    public void allergiesAndMedicinesAreAddedNewestFirstUpdatedAndDeleted() {
        long pollen = db.addDataBaseItem(new AllergyItem("Pollen", "Spring", "ALLERGY"));
        db.addDataBaseItem(new AllergyItem("Nuts", "", "ALLERGY"));
        long aspirin = db.addDataBaseItem(new MedicineItem("Aspirin", "100 mg", "MEDICINE"));
        // Aspirin, added as a medicine, stays out of the allergy list, and Nuts comes before the
        // older Pollen.
        assertEquals("Nuts Pollen", names(db.getDbAllergies()));
        assertEquals("Aspirin", names(db.getDbMedicines()));

        assertTrue(db.updateAllergy(pollen, new AllergyItem("Grass", "May", "ALLERGY")));
        assertTrue(db.updateMedicine(aspirin, new MedicineItem("Insulin", "", "MEDICINE")));
        // Grass keeps Pollen's row id, so it stays behind the newer Nuts.
        assertEquals("Nuts Grass", names(db.getDbAllergies()));
        assertEquals("Insulin", names(db.getDbMedicines()));

        assertTrue(db.deleteAllergy(pollen));
        assertTrue(db.deleteMedicine(aspirin));
        assertEquals("Nuts", names(db.getDbAllergies()));
        assertEquals("", names(db.getDbMedicines()));
    }
}
