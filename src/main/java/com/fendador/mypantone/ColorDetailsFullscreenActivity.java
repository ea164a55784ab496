/*
 * Shows one color full screen with no title bar. When the starting Intent has a "ColorId" extra,
 * the color is looked up in the shared DeckState database and handed to the ColorView. Touches on
 * the view go to a GestureTouchListener. When analytics is enabled, a timed view event runs from
 * resume to pause and a session runs from start to stop.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

//uses the color details layout to show a color in full screen.
public class ColorDetailsFullscreenActivity extends Activity
{
	private ColorView colorView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView; the platform rejects it once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.color_details);
		
		colorView = (ColorView) findViewById(R.id.colorView);
		colorView.setOnTouchListener(new GestureTouchListener(this));
		
		// Without a ColorId extra the view keeps no color, and ColorView's onDraw then draws
		// nothing.
		if (getIntent() != null && getIntent().hasExtra("ColorId"))
		{
			int fandeckId = getIntent().getIntExtra("FandeckId", DeckState.getInstance().getActiveFanDeckId());
			int colorId = getIntent().getIntExtra("ColorId", 0);
			
			PaletteColor c = DeckState.getInstance().getDatabase().getColorById(colorId);
			colorView.setColor(c);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Saving the flurry data if analytics is enabled
		if (SettingsFragment.isAnalyticsEnabled(ColorDetailsFullscreenActivity.this)) {
			FlurryAgent.endTimedEvent("ViewFullScreen");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starting event tracking for this view
		if (SettingsFragment.isAnalyticsEnabled(ColorDetailsFullscreenActivity.this)) {
			// Passing true makes this a timed event, which endTimedEvent in onPause closes. Each
			// measured span therefore covers one resumed stretch of the screen.
			FlurryAgent.logEvent("ViewFullScreen", true);
			Map<String, String> Params = new HashMap<String, String>();
			Params.put("NameOfView",
					"ViewFullScreen");
			FlurryAgent.logEvent("ViewOverAll",
					Params);
		}
	}
	@Override
    public void onStart() {
        super.onStart();
        // Start Flurry Session if user enable Analytics Data
        if (SettingsFragment.isAnalyticsEnabled(ColorDetailsFullscreenActivity.this)) {
            FlurryAgent.onStartSession(this,
                    "YOUR_FLURRY_API_KEY");
        }
    }

    @Override
    public void onStop() {
        // End the Flurry session
        FlurryAgent.onEndSession(this);
        // Here the session ends before super.onStop runs, and this happens without the analytics
        // check that onStart makes.
        super.onStop();
    }
}
