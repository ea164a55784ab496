/*
 * Full-screen activity showing new-feature pages in a ViewPager with a depth transition, two
 * page-indicator bullets and a close button. Its listener objects receive this activity and call
 * back into it, for example through setCurrentPage to highlight a bullet. On creation it writes
 * false to new_features_preference in the AnalyticsPreference store. While analytics are enabled
 * it starts a Flurry session on start, times a view event from resume to pause and ends the
 * session on stop.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class NewFeaturesDialog extends FragmentActivity  {
	ViewPager pager;
    NewFeaturesPagerAdapter pagerAdapter;
    /**
     * Static, so the last page shown is shared by every instance; showPage updates it.
     */
    static int currentPage = 1;
    private static int pageLimit = 5;    
    ImageView pageOneIndicator;
    ImageView pageTwoIndicator;
    Button closeButton;
    // Shaded while the close button is pressed
    android.view.View overlayView;
    private SharedPreferences prefs;

    /**
     * Static entry point for the listener classes, which hold a reference to this activity.
     */
    static void setCurrentPage(NewFeaturesDialog dialog, int page)
    {
    	dialog.showPage(page);
    }

    // Highlights the indicator of the given page
    void showPage(int page)
    {
    	// Both bullets are reset first so only the chosen one is active; a page other than 0 or 1
    	// leaves both inactive.
    	pageOneIndicator.setImageResource(R.drawable.bullet);
    	pageTwoIndicator.setImageResource(R.drawable.bullet);
    	currentPage = page;
    	switch (page)
    	{
    	case 0:
    		pageOneIndicator.setImageResource(R.drawable.bullet_active);
    		break;
    	case 1:
    		pageTwoIndicator.setImageResource(R.drawable.bullet_active);
    		break;
    	default:
    		break;
    	}
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		pagerAdapter.refresh();
		
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, or the window feature request fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //Small and normal screens use the full page layout
		final int screenSize = this.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
        if (Configuration.SCREENLAYOUT_SIZE_NORMAL == screenSize
				|| Configuration.SCREENLAYOUT_SIZE_SMALL == screenSize)
        {      	
        	setContentView(R.layout.new_features_fullpage);
        }
        else
        	setContentView(R.layout.new_features);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        prefs = this.getSharedPreferences(
                "AnalyticsPreference" , Context.MODE_PRIVATE);
        
        pagerAdapter = new NewFeaturesPagerAdapter(getSupportFragmentManager());
        pageOneIndicator = (ImageView)this.findViewById(R.id.navigationPageOne);
        pageTwoIndicator = (ImageView)this.findViewById(R.id.navigationPageTwo);
        closeButton = (Button)this.findViewById(R.id.gettingStartedCloseButton);
        // The close button itself is the view that the overlay listener shades.
        overlayView = closeButton;
        pageOneIndicator.setOnTouchListener(new PageZeroTouchListener(this));
        pageTwoIndicator.setOnTouchListener(new PageOneTouchListener(this));
        closeButton.setOnClickListener(new DismissDialogListener(this)); 
        closeButton.setOnTouchListener(new OverlayTouchListener(this));
        pager = (ViewPager)this.findViewById(R.id.gettingStartedViewPager); 
        this.pager.setAdapter(pagerAdapter);
        this.pager.addOnPageChangeListener(new NewFeaturesPageListener(this));
        this.pager.setPageTransformer(true, new DepthPageTransformer());
        // commit writes synchronously, so the flag is stored before the pages are shown.
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("new_features_preference", false);

        e.commit();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	
    	if(SettingsFragment.isAnalyticsEnabled(this))
        {
	    	String viewName = "ViewNewFeatures";
			// Ends the timed event that onResume started under the same name.
			FlurryAgent.endTimedEvent(viewName);
        }
    }
    
	@Override
    protected void onResume()
    {
        super.onResume();
        
        if(SettingsFragment.isAnalyticsEnabled(this))
        {
	        String viewName = "ViewNewFeatures"; 
			// Passing true starts a timed event, which onPause ends.
			FlurryAgent.logEvent(viewName, true);

			//Record a general view over all event
			Map<String,String> success = new HashMap<String,String>();
	        success.put("NameOfView",viewName);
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
