// Stand-in for the licensing library's checker and the licence server behind it (neither can be had
// here): every check is refused. No key, setting or call makes it allow.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LicenseChecker {
    private final Handler handler;

    public LicenseChecker(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    /** Asks the licence server, which answers on the main thread: always not licensed. */
    public void checkAccess(final LicenseCheckerCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow();
            }
        });
    }
}
