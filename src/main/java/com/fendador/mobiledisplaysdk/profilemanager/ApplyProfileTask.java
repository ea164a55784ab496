package com.fendador.mobiledisplaysdk.profilemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.fendador.mobiledisplaysdk.result.DisplayProfileCallback;
import com.fendador.mobiledisplaysdk.result.ProfileUpdateResult;

/**
 * A task to apply a new profile based on incoming ICC profile settings
 */
final class ApplyProfileTask extends AsyncTask<DisplayProfileSettings, ApplyMessage, Object> {

  Context context;
  DisplayProfileCallback cb;
  static boolean applying = false;
  ProfileManager pm;
  SharedPreferences prefs;
  DisplayProfileSettings settings;
  /** This task's own outcome and profile; the published message constant is shared by every task. */
  ApplyResult result;
  DisplayProfile newProfile;

  public ApplyProfileTask(Context context, DisplayProfileCallback cb) {
    this.context = context;
    pm = ProfileManager.getInstance(this.context);
    prefs = this.context.getSharedPreferences(ProfileConstants.preferencesName, Context.MODE_PRIVATE);
    this.cb = cb;
  }

  @Override
  protected final Object doInBackground(DisplayProfileSettings... psettings) {
    // Retrieve the display profile
    settings = psettings[0];
    // Builds the profile off the UI thread; its status becomes the reported result.
    newProfile = new DisplayProfile(this.context, settings);
    // Start ambient light tracking if the settings carry an ambient record
    if (settings.ambientRecord != null)
      ProfileManager.startAmbientTracking(settings.ambientRecord);

    // Report the result of building the new display profile
    result = newProfile.getStatus();
    publishProgress(ApplyMessage.HANDLER_COMPLETION);
    return null;
  }

  @Override
  protected final void onProgressUpdate(ApplyMessage... progress) {
    // On success the order is: store the file time, set the profile, update the sensor flag, then
    // restart tracking, all before the callback sees the status.
    if (result.status == ProfileUpdateResult.SUCCESS) {
      SharedPreferences.Editor e = prefs.edit();
      e.putLong(ProfileConstants.lastModifiedKey, pm.getProfileLastModified());
      e.commit();
      pm.setDisplayProfile(newProfile);
      // The listener does nothing until this flag is set, even though tracking may already have
      // started in doInBackground.
      ProfileManager.setSensorEnabled(settings.isSensorEnabled());
      if (settings.ambientRecord != null)
        ProfileManager.startAmbientTracking(settings.ambientRecord);
      cb.onDisplayProfileUpdated(result.status);
    }
    else
      cb.onDisplayProfileError(result.profileInfo);
  }
}
