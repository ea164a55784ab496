// Stand-in for the analytics SDK's short event logger (not served by any registry): records nothing.
package com.flurry.android;

public final class a_2 {
    private a_2() {
    }

    /** Logs a plain event. */
    public static void a(String event) {
    }
}
