/*
 * Initializes Flurry analytics once per process when the application starts, before any activity
 * runs, and logs that it did.
 */
package com.fendador.mypantone;

import android.app.Application;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class MyPantoneApplication extends Application {
 
    @Override
    public void onCreate() {
        super.onCreate();
        
        FlurryAgent.a();
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    
        Log.d("Flurry", "Flurry initialized.");
    }
}
