/*
 * Loads the saved profile off the UI thread through XmlStreamReader, then reports the outcome on
 * the UI thread through the ProfileCallback. The result is written in doInBackground and read in
 * onProgressUpdate, which publishProgress triggers. A fresh SUCCESS also stores the profile data
 * file's last-modified time in preferences.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.fendador.mobiledisplaysdk.result.ProfileCallback;
import com.fendador.mobiledisplaysdk.result.ProfileResult;

/**
 * A task to load a previously-generated ICC profile
 */
final class LoadProfileTask extends AsyncTask<Object, LoadMessage, Object> {

  Context context;
  ProfileCallback cb;
  ProfileManager pm;
  SharedPreferences prefs;
  /** This task's own outcome; the published message constant is shared by every task. */
  LoadResult result;

  public LoadProfileTask(Context context, ProfileCallback cb) {
    this.context = context;
    pm = ProfileManager.getInstance(this.context);
    prefs = this.context.getSharedPreferences(ProfileConstants.preferencesName, Context.MODE_PRIVATE);
    this.cb = cb;
  }

  @Override
  protected final Object doInBackground(Object... urls) {
    result = (new XmlStreamReader(context)).loadProfile();
    publishProgress(LoadMessage.HANDLER_COMPLETION);
    return null;
  }

  @Override
  protected final void onProgressUpdate(LoadMessage... progress) {
    if ((result.status == ProfileResult.SUCCESS)
        || (result.status == ProfileResult.SUCCESS_ALREADY_HAVE_LATEST_REQUESTED_PROFILE)) {
      // Only a fresh load refreshes the stored time. hasProfileChanged compares the data file's
      // lastModified with it, so it reports false until the file changes again.
      // SUCCESS_ALREADY_HAVE_LATEST_REQUESTED_PROFILE leaves the stored value as it was.
      if (result.status == ProfileResult.SUCCESS) {
        SharedPreferences.Editor e = prefs.edit();
        e.putLong(ProfileConstants.lastModifiedKey, pm.getProfileLastModified());
        e.commit();
      }
      cb.onProfileResult(result.status);
    }
    else
      cb.onProfileError(result.profile);
  }
}
