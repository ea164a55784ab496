/*
 * Consumes releases of the back key: on each one it calls p() on the owner's f when f is set and
 * the owner's k() returns true, and it passes every other key event on.
 */
package com.flurry.sdk;

import android.view.KeyEvent;
import android.view.View;

final class ll implements View.OnKeyListener {
    final lk owner;

    ll(lk owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a released back key is consumed
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (this.owner.f != null && this.owner.k()) {
            this.owner.f.p();
        }
        // The release is consumed even when p() is not called.
        return true;
    }
}
