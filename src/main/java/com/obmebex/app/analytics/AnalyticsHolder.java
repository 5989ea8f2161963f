package com.obmebex.app.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service, which is not part of this build: events and user
 * registrations are only logged.
 */
public class AnalyticsHolder {

    private static final String TAG = "AnalyticsHolder";

    public static void registerEvent(String name, Map<String, String> properties) {
        Log.i(TAG, name + " " + properties);
    }

    public static void registerUser() {
        Log.i(TAG, "user registered");
    }
}
