package com.fendador.mypantone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.vending.licensing.LicenseChecker;

/**
 * The launcher screen: the licence agreement on first run, then the licence check, then the
 * display profile where the calibration app and its data are there, then the main screen.
 */
public class StartupActivity extends Activity implements EulaListener {
    PantoneManager displayProfileManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setImageResource(R.drawable.splash);
        setContentView(splash);
        displayProfileManager = PantoneManager.getInstance(this);
        if (EulaDialog.showEulaIfNeeded(this)) {
            onAccepted();
        }
    }

    @Override
    public void onAccepted() {
        new LicenseChecker(this).checkAccess(new LicenseCheckCallback(this));
    }

    final void onLicenseAllowed() {
        if (displayProfileManager.isReady() && displayProfileManager.hasProfile()) {
            displayProfileManager.loadProfiles(new ProfileRetrievalListener(this));
        } else {
            continueStartup();
        }
    }

    final void continueStartup() {
        new StartupDelayThread(this).start();
    }

    /** Opens the main screen in place of this one. */
    final void startMain() {
        startActivity(new Intent(this, MyPantoneMain.class));
        finish();
    }
}
