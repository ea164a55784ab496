// Stand-in for the analytics SDK's FlurryAgent (the served releases lack the session calls the app
// makes): it records nothing and sends nothing; it only has the forms the app calls.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    /** Set-up before the session key is given. */
    public static void a() {
    }

    /** Starts the agent with an API key. */
    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String event) {
    }

    public static void logEvent(String event, Map parameters) {
    }

    /** Starts a timed event when timed is true. */
    public static void logEvent(String event, boolean timed) {
    }

    public static void logEvent(String event, Map parameters, boolean timed) {
    }

    public static void endTimedEvent(String event) {
    }
}
