/*
 * Closes the given AlertFailedCommunications activity when the view is clicked.
 */
package com.fendador.mypantone;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
  final AlertFailedCommunications activity;

  FinishOnClickListener(AlertFailedCommunications activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {activity.finish();}
}
