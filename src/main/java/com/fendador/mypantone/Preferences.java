/*
 * Settings screen that shows a SettingsFragment and keeps the activity, the package manager and a
 * ProfileManager in static fields for other code to reach. With analytics enabled it starts a
 * Flurry session on start and times a settings view from resume to pause. It ends the session on
 * stop.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.fendador.mobiledisplaysdk.profilemanager.ProfileManager;

import java.util.HashMap;
import java.util.Map;

public class Preferences extends PreferenceActivity implements ActionCallback {
	/**
	 * Static, so each value is shared by all instances; onCreate sets appContext, packageManager
	 * and profileManager.
	 */
	static CheckBoxPreference secondCheckPreference;
	static EditTextPreference hostPreference;
	static ActionableEditTextPreference portPreference;
	static ActionableEditTextPreference usernamePreference;
	static Context appContext;
	static boolean settingsChanged = false;
	static PackageManager packageManager;
	static ProfileManager profileManager;
	static CheckBoxPreference firstCheckPreference;
	static boolean restartRequired;
	static boolean refreshRequired;

	/**
	 * The color-true state: the calibration app and its profile data are on this device, below
	 * API 24, where the display profile can be used.
	 */
	static void resetColorTrueState() {
		// The result is stored in settingsChanged; on API 24 or higher it is always false,
		// whatever the profile data.
		settingsChanged = android.os.Build.VERSION.SDK_INT < 24 && ProfileManager.isCalibrationAppInstalled()
				&& ProfileManager.hasProfileData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		// appContext holds this activity itself, not the application context.
		appContext = this;
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
		profileManager = ProfileManager.getInstance(this);
		packageManager = getPackageManager();
	}

	/**
	 * Required by ActionCallback; it does nothing here.
	 */
	@Override
	public final void onAction() {

	}

	@Override
	protected void onPause() {
		// The timed event is ended before super.onPause, matching the one that onResume starts.
		if (SettingsFragment.isAnalyticsEnabled(this)) {
			String viewName = "ViewSettings";
			FlurryAgent.endTimedEvent(viewName);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (SettingsFragment.isAnalyticsEnabled(this)) {
			String viewName = "ViewSettings";
			FlurryAgent.logEvent(viewName, true);

			// Record a general view over all event
			Map<String, String> success = new HashMap<String, String>();
			success.put("NameOfView", viewName);
			FlurryAgent.logEvent("ViewOverAll", success);
		}
	}
	
	@Override
	protected void onStart()
    {
        super.onStart();
        if(SettingsFragment.isAnalyticsEnabled(this))
        {
	        // Report analytics information to
	        // Flurry
	        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        }
    }
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		// Ended unconditionally, while onStart begins a session only with analytics enabled.
		FlurryAgent.onEndSession(this);
		
	}
	
}
