/*
 * Tests the map tab's chain. A GPS fix is stored in preferences, and the alert screen builds its
 * mail and SMS text from the stored message and coordinates. The message editor asks before it
 * leaves or saves. Contact photo loading is checked with and without the test provider. The
 * application's shared preferences are used directly to seed values and check what the screens
 * stored.
 */
package com.jalmevia.aaemergency;

import static com.jalmevia.aaemergency.Screens.find;
import static com.jalmevia.aaemergency.Screens.open;
import static com.jalmevia.aaemergency.Screens.text;
import static com.jalmevia.aaemergency.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapsTabTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            context.getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES, Context.MODE_PRIVATE);

    /**
     * Builds a GPS fix at the given coordinates, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void mapStoresTheLocationAndTheAlertSendsItWithTheStoredMessage() {
        prefs.edit().putString(AAEmergencyActivity.PREDEFINED_MSG_BODY, "Fell at home").commit();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Seeded before the activity starts, so onCreate stores 40.25 straight away.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.25, -3.5));
        LocalizationMap map = Robolectric.setupActivity(LocalizationMap.class);
        assertEquals("40.25", prefs.getString(AAEmergencyActivity.LOCATION_LAT, null));
        // Delivers a new fix to the registered activity, which overwrites both stored values.
        shadowOf(manager).simulateLocation(fix(41.5, 2.25));
        find(map, R.id.mapview);
        assertEquals("41.5", prefs.getString(AAEmergencyActivity.LOCATION_LAT, null));
        assertEquals("2.25", prefs.getString(AAEmergencyActivity.LOCATION_LONG, null));
        String url = shadowOf((WebView) find(map, R.id.mapview)).getLastLoadedUrl();
        // The URL is the failure message, so a mismatch shows what was loaded.
        assertTrue(url, url.contains("41.5") && url.contains("2.25"));

        map.findViewById(R.id.btPredefinedMsg).performClick();
        assertEquals(PredefinedMessage.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        map.findViewById(R.id.btSendLocation).performClick();
        SendAlertActivity alert = open(SendAlertActivity.class, shadowOf(map).getNextStartedActivity());

        // Expected body: stored message, a blank line, then "Lat: " with the value and a trailing
        // space, a newline, and "Long: " with its value.
        String text = "Fell at home\n\nLat: 41.5 \nLong: 2.25";
        alert.findViewById(R.id.btMail).performClick();
        Intent mail = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("Emergency", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
        alert.findViewById(R.id.btSms).performClick();
        // The SMS carries the same text in its sms_body extra.
        assertEquals(text, shadowOf(alert).getNextStartedActivity().getStringExtra("sms_body"));
        alert.findViewById(R.id.btCancel).performClick();
        assertTrue(alert.isFinishing());
    }

    @Test
    public void messageEditorAsksBeforeLeavingAnEditAndStoresItOnConfirmedSave() {
        PredefinedMessage editor = Robolectric.setupActivity(PredefinedMessage.class);
        // With no subject stored, the editor shows "Emergency".
        assertEquals("Emergency", text(editor, R.id.predefined_message_subject));
        ((EditText) find(editor, R.id.predefined_message_subject)).setText("Help");
        ((EditText) find(editor, R.id.predefined_message_body)).setText("Call me");

        touch(find(editor, R.id.btCancel));
        // Cancel asks first; the negative answer keeps the editor open and stores nothing.
        SosTabTest.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        touch(find(editor, R.id.btSave));
        // Save also asks; the positive answer stores both fields and closes the editor.
        SosTabTest.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertEquals("Help", prefs.getString(AAEmergencyActivity.PREDEFINED_MSG_SUBJECT, null));
        assertEquals("Call me", prefs.getString(AAEmergencyActivity.PREDEFINED_MSG_BODY, null));
    }

    @Test
    public void contactPhotoIsNullWithoutOneAndDecodedWithOne() {
        // Both calls use the same contact id, so only the provider's registration makes the second
        // one find a photo.
        assertNull(SendAlertActivity.loadContactPhoto(context.getContentResolver(), TestContactsProvider.ID));
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        assertNotNull(SendAlertActivity.loadContactPhoto(context.getContentResolver(), TestContactsProvider.ID));
    }
}
