package com.fendador.mypantone;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies a selected background to the view-in-layout screen.
 */
final class BackgroundSelectionListener implements OnBackgroundSelectedListener {
    final ViewInLayoutActivity activity;

    BackgroundSelectionListener(ViewInLayoutActivity act) {
        this.activity = act;
    }

    @Override
    public final void select(int index) {
        //Remember the selected background index
        Context ctx = this.activity;
        // The index is kept in the settings preferences so the choice persists. commit writes
        // synchronously on this thread.
        SharedPreferences.Editor editor = activity.getSharedPreferences(SettingsFragment.getPrefsName(ctx),
                Context.MODE_PRIVATE).edit();

        editor.putInt("background_index", index);

        editor.commit();

        // Now set the background in the view layout activity
        Bitmap background = DeckRenderer.loadBackground(ctx, index, false);
        // The unconverted bitmap is shown immediately. On supported devices
        // BackgroundProfileCallback later replaces it with the converted one.
        this.activity.backgroundImage.setImageBitmap(background);

        if(SettingsFragment.isAnalyticsEnabled(activity)) {
            Map<String, String> backgroundAnalytic = new HashMap<String, String>();

            String backgroundFileName = "background";
            // Indexes below 10 are zero-padded to two digits, so 7 gives background07.png and 12
            // gives background12.png.
            if (index < 10) {
                backgroundFileName += "0";
            }
            backgroundFileName += index;
            backgroundAnalytic.put("BackgroundFileName", backgroundFileName + ".png");

            // send log to flurry
            FlurryAgent.logEvent("EventSelectedBackground", backgroundAnalytic);
        }

        PantoneManager pantoneManager = PantoneManager.getInstance(ctx);

        //Check if the device is supported before converting the bitmap
        if (pantoneManager.isSupported())
        {
            pantoneManager.convertBitmap(background, new BackgroundProfileCallback(this.activity));
        }
    }
}
