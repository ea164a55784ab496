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

  public LoadProfileTask(Context context, ProfileCallback cb) {
    this.context = context;
    pm = ProfileManager.getInstance(this.context);
    prefs = this.context.getSharedPreferences(ProfileConstants.preferencesName, 0);
    this.cb = cb;
  }

  @Override
  protected final Object doInBackground(Object... urls) {
    LoadMessage updateObj = null;
    // Runs off the UI thread; the result reaches the callback through onProgressUpdate on the UI
    // thread.
    LoadResult result = (new XmlStreamReader(context)).loadProfile();
    updateObj = LoadMessage.HANDLER_COMPLETION;
    // HANDLER_COMPLETION is one shared constant, so its result field is shared by every task that
    // sets it.
    updateObj.result = result;
    publishProgress((LoadMessage) updateObj);
    return null;
  }

  @Override
  protected final void onProgressUpdate(LoadMessage... progress) {
    LoadMessage[] msgObj = progress;
    if ((msgObj[0].result.status == ProfileResult.SUCCESS)
        || (msgObj[0].result.status == ProfileResult.SUCCESS_ALREADY_HAVE_LATEST_REQUESTED_PROFILE)) {
      // Only a fresh load records the file time; the already-latest status leaves the stored time
      // unchanged.
      if (msgObj[0].result.status == ProfileResult.SUCCESS) {
        SharedPreferences.Editor e = prefs.edit();
        e.putLong(ProfileConstants.lastModifiedKey, pm.getProfileLastModified());
        e.commit();
      }
      cb.onProfileResult(msgObj[0].result.status);
    }
    else
      cb.onProfileError(msgObj[0].result.profile);
  }
}
