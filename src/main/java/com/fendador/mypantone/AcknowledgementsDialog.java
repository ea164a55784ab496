package com.fendador.mypantone;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

//Uses the about_dialog layout, but merely has the logic for Analytics
public class AcknowledgementsDialog extends Activity implements PaletteMarker {
    private PaletteMarker listener;

    public final void setListener(PaletteMarker listener) {
        this.listener = listener;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_dialog);
        // Applied after setContentView to hide the status bar for this screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving the flurry data if analytics is enabled
		if (SettingsFragment.isAnalyticsEnabled(AcknowledgementsDialog.this)) {
            // Pairs with the call in onResume under the same view name.
            FlurryAgent.endTimedEvent("ViewAcknowledgements");

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starting event tracking for this view
		if (SettingsFragment.isAnalyticsEnabled(AcknowledgementsDialog.this)) {
			// The same name is also logged as the NameOfView parameter of the ViewOverAll event.
			FlurryAgent.logEvent("ViewAcknowledgements", true);
			Map<String, String> Params = new HashMap<String, String>();
			Params.put("NameOfView",
				"ViewAcknowledgements");
			FlurryAgent.logEvent("ViewOverAll",
				Params);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start Flurry Session if user enable Analytics Data
		if (SettingsFragment.isAnalyticsEnabled(AcknowledgementsDialog.this)) {
            FlurryAgent.onStartSession(this,
					"YOUR_FLURRY_API_KEY");
        }

    }
    /**
     * The session ends here whether or not analytics is enabled.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // End the Flurry session
        FlurryAgent.onEndSession(this);
    }
}
