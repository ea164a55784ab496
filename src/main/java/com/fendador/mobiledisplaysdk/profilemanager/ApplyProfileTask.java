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
  DisplayProfileSettings ps;
  /** This task's own outcome and profile; the published message constant is shared by every task. */
  ApplyResult result;
  DisplayProfile newDP;

  public ApplyProfileTask(Context context, DisplayProfileCallback cb) {
    this.context = context;
    pm = ProfileManager.getInstance(this.context);
    prefs = this.context.getSharedPreferences(ProfileConstants.preferencesName, 0);
    this.cb = cb;
  }

  @Override
  protected final Object doInBackground(DisplayProfileSettings... psettings) {
    // Retrieve the display profile
    ps = psettings[0];
    pm.getDisplayProfile();
    // Builds the profile off the UI thread; its status becomes the reported result.
    newDP = new DisplayProfile(this.context, ps);
    // Start ambient light tracking if the settings carry an ambient record
    if (ps.ambientRecord != null)
      ProfileManager.startAmbientTracking(ps.ambientRecord);

    // Report the result of building the new display profile
    result = newDP.getStatus();
    ApplyMessage updateObj = ApplyMessage.HANDLER_COMPLETION;
    publishProgress(updateObj);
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
      pm.setDisplayProfile(newDP);
      // The listener does nothing until this flag is set, even though tracking may already have
      // started in doInBackground.
      ProfileManager.setSensorEnabled(ps.isSensorEnabled());
      if (ps.ambientRecord != null)
        ProfileManager.startAmbientTracking(ps.ambientRecord);
      cb.onDisplayProfileUpdated(result.status);
    }
    else
      cb.onDisplayProfileError(result.profileInfo);
  }
}
