/*
 * Shows an error alert: the "ErrorMsg" extra from the starting Intent fills a text view, and a
 * settings button and a cancel button each get their own listener. An analytics session starts in
 * onStart when analytics is enabled and ends in onStop.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class AlertFailedCommunications extends Activity {

    String errorMessage;
    Button settingsButton;
    Button cancelButton;
    TextView messageView;
    Context context;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_failed_logon);
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and setText then leaves the message
        // view empty.
        this.errorMessage = intent.getStringExtra("ErrorMsg");
        context = this;
        messageView = (TextView) findViewById(R.id.textViewAlertWrongUserNameOrPassword);
        messageView.setText(errorMessage);
        settingsButton = (Button)findViewById(R.id.buttonSettingsAlert);
        // Both listeners get this Activity as their Context.
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        cancelButton = (Button)findViewById(R.id.buttonCancelAlert);
        cancelButton.setOnClickListener(new FinishOnClickListener(this));

    }

    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Start Flurry Session if user enable Analytics Data
        if (SettingsFragment.isAnalyticsEnabled(AlertFailedCommunications.this)) {
            FlurryAgent.onStartSession(this,
                    "YOUR_FLURRY_API_KEY");
        }
    }
    @Override
    protected void onStop() {
        // The session is ended whether or not onStart's analytics check let one begin.
        super.onStop();
        // End the Flurry session
        FlurryAgent.onEndSession(this);
    }
}
