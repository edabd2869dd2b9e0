package com.jalmevia.aaemergency;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** What a person does on a screen, and what the phone does between two activities. */
final class Screens {

    /** Lets pending layouts and fragment work run, then finds the view. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    /** A finger lifted from a button, which is where the touch listeners act. */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent nextForResult(Activity caller) {
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    /** Starts the activity that the caller asked for, as the phone would. */
    static <T extends Activity> T open(Class<T> type, Intent request) {
        return Robolectric.buildActivity(type, request).setup().get();
    }

    /** Hands the finished activity's result back to its caller. */
    static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
