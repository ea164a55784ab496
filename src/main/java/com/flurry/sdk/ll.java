package com.flurry.sdk;

import android.view.KeyEvent;
import android.view.View;

final class ll implements View.OnKeyListener {
    final lk a;

    ll(lk owner) {
        this.a = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean z = true;
        // Only a released back key (KEYCODE_BACK, ACTION_UP) is consumed
        if (event.getKeyCode() != 4 || event.getAction() != 1) {
            return false;
        }
        // The key is consumed even when f is null or k() is false, so other handlers never see the
        // back press.
        if (this.a.f != null && this.a.k()) {
            this.a.f.p();
        }
        return z;
    }
}
