/*
 * Static helpers that write to LogCat under one fixed tag.
 */
package com.jalmevia.aaemergency;

import android.util.Log;

public class Logger {
	// sends this classes output to LogCat
    private static final String TAG = "com.jalmevia.ubeat";

    public static void debug(String msg)
    {
         Log.d(TAG, msg);
    }

    public static void warning(String msg)
    {
         Log.w(TAG, msg);
    }
    
    public static void error(String msg,Exception exc)
    {
         Log.e(TAG, msg);
         // The stack trace goes to standard error rather than through Log under TAG.
         exc.printStackTrace();
    }
}
