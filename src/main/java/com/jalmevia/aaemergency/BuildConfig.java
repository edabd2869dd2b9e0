package com.jalmevia.aaemergency;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
