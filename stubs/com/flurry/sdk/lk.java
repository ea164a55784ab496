// Stand-in for the analytics SDK's ad-view holder that ll's back-key listener reads (not served by any
// registry): it shows no ad, so there is never a view to close.
package com.flurry.sdk;

class lk {
    /** The shown view that a back key closes; none is ever shown. */
    lk f;

    /** Whether the shown view may be closed by the back key. */
    boolean k() {
        return f != null;
    }

    /** Closes the shown view. */
    void p() {
    }
}
