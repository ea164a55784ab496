// Stand-in for the analytics SDK's FlurryAgent (not served by any registry): it records nothing and
// sends nothing; it only has the forms the app calls.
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
    public static void a(Context context, String apiKey) {
    }

    /** Starts a session for a screen. */
    public static void b(Context context, String apiKey) {
    }

    /** Ends a screen's session. */
    public static void a(Context context) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String event) {
    }

    public static void logEvent(String event, Map parameters) {
    }

    /** Logs an event with parameters. */
    public static void a(String event, Map parameters) {
    }

    /** Starts a timed event. */
    public static void b(String event) {
    }

    /** Starts a timed event with parameters. */
    public static void b(String event, Map parameters) {
    }

    /** Ends a timed event. */
    public static void c(String event) {
    }
}
