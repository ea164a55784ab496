/*
 * Shows the list of fan decks and returns the one the user picks to the caller: a click or a
 * selection sets a RESULT_OK result carrying the row id in the "Id" extra and finishes the
 * activity. When analytics is enabled in settings it logs the pick and keeps a timed view event
 * open from onResume to onPause. Each resume also asks the manager to load profiles when it is
 * ready, has a profile and is supported.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * The dialog used for a user to select a fan deck from the complete list.
 * 
 */
public class FanDeckSelectActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * List position of the active deck, taken as its id minus one; read from DeckState when the
	 * activity object is created.
	 */
	private int selectedIndex = DeckState.getInstance().getActiveFanDeckId() - 1;
	private ListView listView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle instance) {

		super.onCreate(instance);

		setContentView(R.layout.fan_deck_view);

		listView = (ListView) findViewById(R.id.fanDeckList);
		FanDeckSelectAdapter adapter = new FanDeckSelectAdapter(this, this);
      	listView.setAdapter(adapter);
      	listView.setOnItemSelectedListener(this);
      	listView.setOnItemClickListener(this);
      	// Scroll the list so the active deck's row is shown.
      	listView.setSelection(selectedIndex);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent results = new Intent();
		selectedIndex = position;

		if(SettingsFragment.isAnalyticsEnabled(this)){
			Map<String, String> map = new HashMap<String, String>();
			// The label comes from looking up the row id as a deck id.
			map.put("FanDeckSelected", DeckState.getInstance().findFanDeck((int)id).getLabel());
	    	com.flurry.android.FlurryAgent.logEvent("EventSelectingFanDeck",map);
		}
		results.putExtra("Id", id);
		setResult(RESULT_OK, results);
		finish();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// A selection ends the picker the same way a click does, but without logging the pick.
		Intent results = new Intent();
		results.putExtra("Id", id);
		selectedIndex = position;
		setResult(RESULT_OK, results);
		finish();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
	
	@Override
    protected void onPause() {
    	super.onPause();
    	if(SettingsFragment.isAnalyticsEnabled(this)){	
    		com.flurry.android.FlurryAgent.endTimedEvent("ViewFanDeckPicker");
    	}
    }

	@Override
	public void onStart() {
		super.onStart();

		if(SettingsFragment.isAnalyticsEnabled(this)){
	        com.flurry.android.FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}
	}
	@Override
	public void onStop() {
		
		// The session is ended whether or not analytics is enabled.
		com.flurry.android.FlurryAgent.onEndSession(this);
		super.onStop();
	} 
    @Override
    protected void onResume() {
        super.onResume();
        
        if(SettingsFragment.isAnalyticsEnabled(this)){
			// Passing true starts a timed event, which onPause ends.
			com.flurry.android.FlurryAgent.logEvent("ViewFanDeckPicker", true);
        	Map<String, String> param = new HashMap<String, String>();
			param.put("NameOfView", "ViewFanDeckPicker");
        	com.flurry.android.FlurryAgent.logEvent("ViewOverAll", param);
		 }
		PantoneManager manager = PantoneManager.getInstance(this);
		if(manager.isReady() && manager.hasProfile() && manager.isSupported()){
			manager.loadProfiles(new ProfileFetchListener(this));
		}
    }
}
