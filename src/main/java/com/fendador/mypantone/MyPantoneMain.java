package com.fendador.mypantone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.fendador.capsure.CapsureConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPantoneMain extends Activity 
	implements PaletteMarker, ExtractionListener, ActionCallback, IndexListener, PaletteUpdateListener
{
	
	/**
	 * Vibrator manager
	 */
	Vibrator vibrator;
	
	/**
	 * Main view flipper (updates main layout)
	 */
	ViewFlipper mainFlipper;
	
	/**
	 * Fan deck menu button (selects fan deck)
	 */
	ToolbarButton fanDeckButton;
	
	/**
	 * Image selection button (starts image selection activity)
	 */
	ToolbarButton imageButton;
	
	/**
	 * Capsure button (requires Capsure - see capsure view)
	 */
	ToolbarButton capsureButton;
	
	/**
	 * Fan deck icon
	 */
	private ImageView fanDeckIcon;
	
	/**
	 * Image icon
	 */
	private ImageView imageIcon;
	
	/**
	 * Capsure icon
	 */
	private ImageView capsureIcon;
	
	/**
	 * Toolbar function button
	 */
	private ImageButton functionButton1;
	
	/**
	 * Toolbar search/camera button
	 */
	ImageButton functionButton2;
	
	/**
	 * Fan deck text view (top of fan deck view - fan mode)
	 */
	private TextView fanDeckText;
	
	/**
	 * Fan deck scroll bar (fan mode)
	 */
	FanDeckScroll fanDeckScroll;
	
	/**
	 * Fan deck (fan mode)
	 */
	FanDeckViewFan fanDeckFan;
	
	/**
	 * Fan deck text view (top of fan deck - list mode)
	 */
	private TextView fanDeckListText;
	
	/**
	 * Fan deck scroll bar (list mode)
	 */
	FanDeckScroll fanDeckScrollList;
	
	/**
	 * Fan deck list view (list mode)
	 */
	FanDeckList fanDeckList;
	
	/**
	 * List view / image selection image
	 */
	MagnifiableImageView image;
	
	/**
	 * List view / harmony button
	 */
	private Button harmonyButton;

    /**
     * Color details view / Fan deck page (single page)
     */
    private FanDeckPageView colorFanDeckPage;

    /**
     * Color details view / Color patch
     */
    private ColorView colorPatch;
	
    /**
     * Color details view / color name sub-title
     */
	private TextView detailsColorName;
	
	/**
	 * Color details view / color name title
	 */
	private TextView detailsColorTitle;
	
	/**
	 * Color details view / relational title
	 */
	private TextView detailsRelationalTitle;
	
	/**
	 * Harmony list view - single harmony
	 */
	HarmonyList harmonyList;
	
	/**
	 * Background worker (harmony thread)
	 */
    private Thread worker;
    
    /**
     * Search text
     */
    EditText searchEdit;
    
    /**
     * Search button
     */
    private Button searchButton;
    
    /**
     * Search results fan deck list
     */
    private FanDeckList searchFanDeckList;
    
    /**
     * Capsure results fan deck list
     */
    FanDeckList capsureFanDeckList;
    
	/**
	 * Splash view
	 */
	private ImageView splashView;
    
    /**
     * Selection page fixture
     */
    private SelectionPage selectionPage;
    
    /**
     * Selection navigator fixture
     */
    private SelectionNavigator selectionNavigator;
    
    /**
     * Draggable panels
     */
    private DragPanel dragPanel;
	
	/**
	 * Progress dialog
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Image path
	 */
	private String imagePath;
	
	/**
	 * Reference to the application's context
	 */
	Context appContext;
	
	/**
	 * Pantone Manager
	 */
	PantoneManager pantoneManager;
	
	/**
	 * Capsure manager
	 */
	CapsureConnection deviceManager;
	
	/**
	 * Bluetooth status callback
	 */
	BluetoothStatusCallback sessionListener;
	
	/**
	 * Looper
	 */
	Looper looper;
    
	/**
	 * Capsure mode - top level displayed view
	 */
	private RelativeLayout capsureView;
	
    /**
     * Capsure mode - disconnected view image
     */
    ImageView capsureDisconnectImage;
    
    /**
     * Capsure mode - connection state button
     */
    Button capsureConnectionButton;
    
    /**
     * Capsure mode - sync button
     */
    Button capsureSyncButton;
    
    /**
     * Toolbar progress bar
     */
    ProgressBar progressBar;
    
    /**
     * Number of Capsure measurements in the list
     */
    int measurementCount;
    
    /**
     * Current mode
     */
    public static ViewMode currentMode = ViewMode.UNDEFINED;
    
    /**
     * Previous mode
     */
    public static ViewMode previousMode = ViewMode.UNDEFINED;
    
    /**
     * Color context mode - when browsing harmonics
     */
    public static ViewMode harmonyReturnMode = ViewMode.FAN_DECK_FAN;
    
    /**
     * Skip harmony refresh (set when resuming in harmony mode)
     */
    private boolean skipHarmonyRefresh = false;
    
    /**
     * Resumed flag
     */
    private boolean resumed = false;
    
    /**
     * Views ready to process data
     */
    boolean viewsReady = false;
    
    /**
     * Image is queued for loading
     */
    public static boolean imagePendingLoad = false;
    
    /**
     * Analytics enabled
     */
    private boolean analyticsEnabled = true;
    
    /**
     * Pantone Capsure callback
     */
    DeviceErrorListener dataListener;
    
    /**
     * Pantone Capsure callback
     */
    private CapsureMeasurementListener deviceConnectionListener;
    
    /**
     * Connection event listener for when Capsure is disconnected.
     */
    private DisconnectListener connectionListener;
    
    /**
     * Capsure connected
     */
    boolean capsureConnected = false;
    
    /**
     * Vibrator available
     */
    boolean hasVibrator = false;
    
    /**
     * Data Loaded
     */
    boolean dataLoaded = false;
    
    /**
     * Refresh layout (image change)
     */
    boolean requiresLayoutRefresh = true;
    
    /**
     * Shared preferences
     */
    private SharedPreferences preferences;
    
    /**
     * Search within settings
     */
    boolean searchWithinCapsure = false;
    
    /**
     * Search history
     */
    ArrayList<PaletteColor> searchHistory = new ArrayList<PaletteColor>();
    
    /**
     * Wake up the thread waiting on the application context
     */
    final void notifyUiUpdated()
    {
    	// Must lock the same object that waitForUiUpdate() waits on, the application context, or
    	// the notify reaches no waiter. notify() wakes only one waiting thread.
    	synchronized(getApplicationContext())
    	{
    		getApplicationContext().notify();
    	}
    }
    
    /**
     * The fan deck a Capsure record names, by its label or else by its legacy name
     */
    static FanDeckImage acquireMatchingFanDeckImage(String name)
    {
    	FanDeckImage fanDeck = findFanDeck(name);
    	return fanDeck != null ? fanDeck : findLegacyFanDeck(name);
    }

    /**
     * Find the fan deck matching a legacy fan deck name
     */
    private static FanDeckImage findLegacyFanDeck(String name)
    {
    	// Maps an older deck name, trimmed, to a current label and returns the first deck whose
    	// trimmed label equals it. A name missing from the map gives a null label, which no label
    	// equals, so the result is null. A null name throws.
    	List<FanDeckImage> fanDecks = DeckState.getInstance().getFanDecks();
    	String legacyName = name.trim();
    	Map<String,String> nameMap = new HashMap<String,String>();
    	nameMap.put("PANTONE+ Solid C", "PANTONE+ Solid Coated");
    	nameMap.put("PANTONE+ Solid U", "PANTONE+ Solid Uncoated");
    	nameMap.put("PANTONE + 336 Coated", "PANTONE+ FORMULA GUIDE Solid Coated");
    	nameMap.put("PANTONE + 336 Uncoated", "PANTONE+ FORMULA GUIDE Solid Uncoated");
    	nameMap.put("PANTONE FORMULA GUIDE solid coated", "PANTONE+ FORMULA GUIDE Solid Coated");
    	nameMap.put("PANTONE FORMULA GUIDE solid uncoated", "PANTONE+ FORMULA GUIDE Solid Uncoated");
    	nameMap.put("PANTONE+ CMYK C", "PANTONE+ CMYK Coated");
    	nameMap.put("PANTONE+ CMYK U", "PANTONE+ CMYK Uncoated");
    	nameMap.put("PANTONE SkinTones", "PANTONE SkinTone\u2122 Guide");
    	nameMap.put("PANTONE Goe\u2122 Coated", "PANTONE Goe\u2122 coated");
    	nameMap.put("PANTONE Goe\u2122 Uncoated", "PANTONE Goe\u2122 uncoated");
    	nameMap.put("PANTONE F + H paper", "PANTONE FHI Color Guide TPX");
    	nameMap.put("PANTONE FHI Color Guide", "PANTONE FHI Color Guide TPX");
    	nameMap.put("PANTONE P + I Paper", "PANTONE f + h paper");
    	nameMap.put("Pantone F+H Demo", "PANTONE FHI Paper TPG");
    	nameMap.put("PANTONE F + H cotton", "PANTONE f + h cotton TCX");
    	nameMap.put("EXTENDED GAMUT Guide", "PANTONE+ Extended Gamut Coated UVC");
    	String label = nameMap.get(legacyName);
    	for(FanDeckImage fanDeck : fanDecks)
    	{
    		if(fanDeck.getLabel().trim().equals(label))
    		{
    			return fanDeck;
    		}
    	}
    	return null;
    }
    
    /**
     * Find a color
     */
    final PaletteColor findMatchingColor(final FanDeckImage image, String name)
    {    	
    	PaletteColor retColor = null;
		if(image.getIndex() != DeckState.getInstance().getActiveFanDeckId())
		{
			// Load alternate fan deck
	    	DeckState.getInstance().setActiveFanDeck(image.getIndex(), new MainRefreshCallback(this));
		}
		else
		{
			dataLoaded = true;
		}
		// Polls every 200 ms until dataLoaded turns true, blocking the calling thread. When the
		// deck is already active, the flag is set just above and the loop is skipped.
		while(!dataLoaded)
		{
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
    	List<PaletteColor> list = DeckState.getInstance().getActivePalette().getAllColors();
    	// Resets the flag so the next lookup waits for a fresh load instead of passing at once.
    	dataLoaded = false;
		String color = null;
		String colorHistory = name;
		// "PANTONE XG" is stripped before "PANTONE"; in the other order "XG" would stay at the
		// front of the name. Example: "PANTONE 185 C" becomes "185 C".
		color = colorHistory.replace("PANTONE XG", "").trim();
		color = color.replace("PANTONE", "").trim();
		// Per-deck fix-ups. SkinTone names gain an " SP" suffix, Extended Gamut names turn "XG C"
		// into "XGC", and FHI Paper names swap "TPX" for "TPG". The label checks are exact and
		// case-sensitive.
		if(image.getLabel().equals("PANTONE SkinTone™ Guide"))
		{
			color += " SP";
		}
		else if(image.getLabel().equals("PANTONE+ Extended Gamut Coated UVC"))
		{
			color = color.replace("XG C", "XGC");
		}
		else if(image.getLabel().equals("PANTONE FHI Paper TPG"))
		{
			color = color.replace("TPX", "TPG");
		}
		
		// The comparison is exact. Null entries are skipped and the first equal name wins. No
		// match returns null.
		for(PaletteColor i : list)
    	{
    		if(i == null) continue;
    		if(i.getName().equals(color))
    		{
    			// Found a match
    			retColor = i;
    			break;
    		}
    	}
		
		if(retColor != null)
		{
			return retColor;
		}
    	return null;
    	
    }
    
    /**
     * Scale a toolbar image to the screen width
     */
    private void setScaledImage(ImageView view, int resId)
    {
    	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
    	// The icon height is a tenth of the screen width and the bitmap is twice as wide as it is
    	// tall. Example: 1080 px wide gives 216 x 108. Integer division makes screens under 10 px
    	// give 0, which createScaledBitmap rejects.
    	int height = size.x / 5 / 2;
    	view.setImageBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(resId)).getBitmap(),
    			height * 2, height, false));
    }
    
    /**
     * Show a bitmap in the image view
     */
    final void showBitmap(Bitmap bitmap)
    {
    	try
    	{
    		// Removes the background so the bitmap shows alone. A failure is only printed, and the
    		// view keeps its old content.
    		image.setBackgroundResource(0);
    		image.setImageBitmap(bitmap);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Find the fan deck with the given label
     */
    static FanDeckImage findFanDeck(String label)
    {
    	for(FanDeckImage fanDeck : DeckState.getInstance().getFanDecks())
    	{
    		if(fanDeck.getLabel().trim().equals(label))
    		{
    			return fanDeck;
    		}
    	}
    	return null;
    }
    
    /**
     * Find color in current list
     */
    final PaletteColor findColorInCurrentList(final FanDeckImage image, String name)
    {    	
    	PaletteColor retColor = null;
		// Same wait as findMatchingColor, polling every 100 ms. This method never changes the
		// active deck, so it returns only after something else sets dataLoaded. It clears the flag
		// again below.
		while(!dataLoaded)
		{
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
    	List<PaletteColor> list = DeckState.getInstance().getActivePalette().getAllColors();
    	dataLoaded = false;
		String color = null;
		String colorHistory = name;
		color = colorHistory.replace("PANTONE XG", "").trim();
		color = color.replace("PANTONE", "").trim();
		// Unlike findMatchingColor, there is no TPX to TPG rewrite here.
		if(image.getLabel().equals("PANTONE SkinTone™ Guide"))
		{
			color += " SP";
		}
		else if(image.getLabel().equals("PANTONE+ Extended Gamut Coated UVC"))
		{
			color = color.replace("XG C", "XGC");
		}
		
		for(PaletteColor i : list)
    	{
    		if(i == null) continue;
    		if(i.getName().equals(color))
    		{
    			// Found a match
    			retColor = i;
    			break;
    		}
    	}
		
		if(retColor != null)
		{
			return retColor;
		}
    	return null;
    	
    }
    
    /**
     * Get view name for mode
     * @param a_mode view mode
     * @return String view name
     */
    private static String viewNameFor(ViewMode a_mode)
    {
    	String modeString = "";
    	switch(a_mode)
    	{
    	case FAN_DECK_FAN:
    		modeString = "ViewFanDeck";
    		break;
    	case FAN_DECK_LIST:
    		modeString = "ViewPatchInteraction";
    		break;
    	case IMAGE:
    		modeString = "ViewImageColorExtraction";
    		break;
    	case CAPSURE:
    		modeString = "ViewCapsure";
    		break;
    	case COLOR:
    		modeString = "ViewColorDetail";
    		break;
    	case HARMONY:
    		modeString = "ViewHarmoniesAndCrossReferences";
    		break;
    	case SEARCH:
    		modeString = "ViewSearch";
    		break;
    	// SPLASH and UNDEFINED fall back to the fan deck name.
    	default:
    		modeString = "ViewFanDeck";
    		break;
    	}
    	return modeString;
    }
    
    /**
     * Perform a color search with the current results being displayed
     * on the fan deck list view
     */
    final void performSearch()
    {
    	String searchString = searchEdit.getText().toString();
    	InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    	// Searches only the active fan deck.
    	List<PaletteColor> results = DeckState.getInstance().getDatabase().findColorsByName(DeckState.getInstance().getActiveFanDeckId(), searchString);
    	
    	// Prep the list data
    	List<FanDeckPage> pages = new ArrayList<FanDeckPage>();
    	FanDeckPage page = null;
    	int swatchCount = AppResources.swatchesPerRow;
    	// Result i goes to page i / swatchCount, slot i % swatchCount. Pages are appended in
    	// order, so each new page starts at a multiple of swatchCount. Example: with 6 per row, 14
    	// results fill pages 0 to 2, and page 2 holds only slots 0 and 1. No results give an empty
    	// adapter, which clears the list.
    	for(int i=0;i<results.size();++i)
    	{
    		int pageCount = i / swatchCount;
    		if(pages.size() <= pageCount)
    		{
    			page = new FanDeckPage(pageCount, swatchCount);
    			pages.add(page);
    		}
    		page.setColor(results.get(i), i % swatchCount);
    	}
    	
    	// Update the FanDeckAdapter with the results
    	FanDeckAdapter adapter = new FanDeckAdapter (this, pages);
    	searchFanDeckList.setAdapter(adapter);
    		
    	// Analytics event data (not sent)
    	Map<String,String> jsonKeyValue = new HashMap<String,String>();
    	jsonKeyValue.put("MyPantoneMain->performSearch()", "Searched through Pantone Colors");
    }
    
    /**
     * Perform a capsure search with the current results being displayed
     * on the fan deck list view
     */
    final void performCapsureSearch()
    {
    	String searchString = searchEdit.getText().toString();
    	InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    	// Searches the colors gathered in searchHistory, not the fan deck. Results go to the same
    	// search list as the fan deck search.
    	List<PaletteColor> results = DeckState.getInstance().getDatabase().searchColorsIn(searchString, searchHistory);
    	
    	// Prep the list data
    	List<FanDeckPage> pages = new ArrayList<FanDeckPage>();
    	FanDeckPage page = null;
    	int swatchCount = AppResources.swatchesPerRow;
    	for(int i=0;i<results.size();++i)
    	{
    		int pageCount = i / swatchCount;
    		if(pages.size() <= pageCount)
    		{
    			page = new FanDeckPage(pageCount, swatchCount);
    			pages.add(page);
    		}
    		page.setColor(results.get(i), i % swatchCount);
    	}
    	
    	// Update the FanDeckAdapter with the results
    	FanDeckAdapter adapter = new FanDeckAdapter (this, pages);
    	searchFanDeckList.setAdapter(adapter);
        
    	// Analytics event data (not sent)
    	Map<String,String> jsonKeyValue = new HashMap<String,String>();
    	jsonKeyValue.put("MyPantoneMain->performCapsureSearch()", "Searched through Capsure Colors");
    }
    
    /**
     * Start a resync with the Capsure device.
     */
    final void startResync()
    {
		// Start the resync thread
    	new Thread(new MeasureRunnable(this)).start();
    }
    
    /**
     * Run an update on the UI thread and wait until it notifies
     */
    private void waitForUiUpdate()
    {
    	// Posts a UiUpdateRunnable to the UI thread while holding the application context's
    	// monitor, then waits on it until notifyUiUpdated() wakes it; the notify needs the monitor,
    	// so it cannot come before the wait. Call this only from a background thread. On the UI
    	// thread, runOnUiThread runs the update at once, so its notify would come before this wait.
    	try
    	{
    		synchronized(getApplicationContext())
    		{
    			runOnUiThread(new UiUpdateRunnable(this));
    			getApplicationContext().wait();
    		}
    	}
    	catch(InterruptedException e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Mark the fan deck data as loaded
     */
    final void setDataLoaded()
    {
    	dataLoaded = true;
    }
    
    /**
     * Extract colors from the current image
     */
    final void extractImageColors()
    {
    	DeckState.getInstance().extractColors(new ListCallback(this), image.getBitmap());
    }
    
    /**
     * Update the views for the Capsure connection state
     */
    final void updateCapsureState()
    {
    	if(capsureConnected)
    	{
    		// Sets the mode and buttons directly, not through switchView, so previousMode stays as
    		// it was.
    		mainFlipper.setDisplayedChild(6);
    		requiresLayoutRefresh = true;
    		progressDialog = new ProgressDialog(appContext);
    		progressDialog.setMessage("Re-Synching...");
    		// The dialog cannot be dismissed by the user while the resync runs.
    		progressDialog.setCancelable(false);
    		progressDialog.show();
    		startResync();
    		capsureSyncButton.setEnabled(false);
    		currentMode = ViewMode.CAPSURE;
    		fanDeckButton.setActive(false);
    		capsureButton.setActive(true);
    		imageButton.setActive(false);
    	}
    	else
    	{
    		mainFlipper.setDisplayedChild(0);
    		if(capsureFanDeckList != null && capsureFanDeckList.getAdapter() != null)
    		{
    			// Swaps in an empty adapter so stale measurements disappear and the scroll
    			// position starts over.
    			capsureFanDeckList.setAdapter(new FanDeckAdapter(appContext, new ArrayList<FanDeckPage>()));
    			((BaseAdapter) capsureFanDeckList.getAdapter()).notifyDataSetChanged();
    			measurementCount = 0;
    		}
    		currentMode = ViewMode.FAN_DECK_FAN;
    		fanDeckButton.setActive(true);
    		capsureButton.setActive(false);
    		imageButton.setActive(false);
    	}
    	mainFlipper.requestLayout();
    	fanDeckFan.requestLayout();
    	fanDeckList.requestLayout();
    	fanDeckScroll.requestLayout();
    	functionButton2.setImageResource(R.drawable.ic_menu_search);
    }
    
    /**
     * Mark the views as ready
     */
    final void setViewsReady()
    {
    	viewsReady = true;
    }
    
    final void showFanDeck()
    {
    	switchView(ViewMode.FAN_DECK_FAN, currentMode);
    }
    
    final void showImage()
    {
    	switchView(ViewMode.IMAGE, currentMode);
    }
    
    final void showFanDeckList()
    {
    	switchView(ViewMode.FAN_DECK_LIST, currentMode);
    	fanDeckList.refreshDeck();
    }
    
    /**
     * Fan deck loaded
     */
    @Override
    public final void onAction()
    {
    	runOnUiThread(new RestartRunnable(this));
    }
    
    /**
     * Reload the active fan deck, so its colors go through the current display profile. Queued
     * behind a ColorUpdateTask shown just before, which closes and reopens the database and starts
     * its own deck load: this one starts once that load is done.
     */
    final void loadFromInputStream()
    {
    	AsyncTask.execute(new Runnable() {
    		@Override
    		public void run() {
    			while(!DeckState.getInstance().isPaletteLoaded())
    			{
    				try
    				{
    					Thread.sleep(100);
    				}
    				catch(InterruptedException e)
    				{
    					e.printStackTrace();
    				}
    			}
    			DeckState.getInstance().setActiveFanDeck(DeckState.getInstance().getActiveFanDeckId(), MyPantoneMain.this);
    		}
    	});
    }

    /**
     * Rebuild the Capsure list from the measurements; the deck the measurement named has loaded
     */
    final void refreshCapsureUiNoScroll()
    {
    	setDataLoaded();
    	deviceConnectionListener.refreshColorRows();
    }

    /**
     * The list is out of step with the device's records: rebuild it with a sync
     */
    final void removeDisplayedColorsIfRequired()
    {
    	requiresLayoutRefresh = true;
    	scheduleSync();
    }

    final void scheduleSync()
    {
    	runOnUiThread(new SyncRunnable(this));
    }

    /**
     * The sync worker waits until the UI has shown what it posted
     */
    final void onSyncFinished()
    {
    	waitForUiUpdate();
    }

    /**
     * Profile scale index changed
     */
    @Override
	public final void onIndexChanged(int a_index)
	{
		// Keeps both scroll bars and both deck views on the same index.
		fanDeckScroll.invalidate();
		fanDeckScrollList.invalidate();
		fanDeckFan.onPageChanged(a_index);
		fanDeckList.onIndexChanged(a_index);
	}
    
    /**
     * Switch view
     */
	public final void switchView(ViewMode newMode, ViewMode tempPrevMode)
	{		
		try
		{
			if(newMode != ViewMode.SPLASH)
			{
				splashView.setVisibility(View.INVISIBLE);
				if(mainFlipper == null)
				{
					Log.e("MyPantoneMain", "MainFlipper == null!");
				}
				
				switch(newMode)
				{
				case FAN_DECK_FAN:
					
					// Display fan deck fan
					mainFlipper.setDisplayedChild(0);
					fanDeckScroll.setPosition(fanDeckFan.getPageCount());
					String deckName = DeckState.getInstance().getActiveFanDeck().getLabel().trim();
					// Only these four internal labels get a display form. Any other label is shown
					// as stored, trimmed.
					if(deckName.equals("PANTONE f + h paper"))
					{
						deckName = "PANTONE\u00AE FHI Paper";
					}
					else if(deckName.equals("PANTONE f + h cotton TCX"))
					{
						deckName = "PANTONE\u00AE f + h cotton TCX";
					}
					else if(deckName.equals("PANTONE Goe\u2122 coated"))
					{
						deckName = "PANTONE\u00AE Goe\u2122 coated";
					}
					else if(deckName.equals("PANTONE Goe\u2122 uncoated"))
					{
						deckName = "PANTONE\u00AE Goe\u2122 uncoated";
					}
					fanDeckText.setText(deckName);
					// currentMode is still the mode being left at this point. Coming from the list
					// gives the selection position minus 3, other modes give minus 1, and staying
					// in fan mode gives -1. Example: selection 10 from the list gives offset 7.
					if(currentMode==ViewMode.FAN_DECK_LIST)
					{
						fanDeckFan.setScrollOffset(DeckState.getInstance().getSelectionPosition() - 3);
					}
					else if(currentMode != ViewMode.FAN_DECK_FAN)
					{
						fanDeckFan.setScrollOffset(DeckState.getInstance().getSelectionPosition() - 1);
					}
					else
					{
						fanDeckFan.setScrollOffset(-1);
					}
					fanDeckFan.invalidate();
					
					// Analytics event
		    		if(SettingsFragment.isAnalyticsEnabled(this)){
						FlurryAgent.logEvent("ViewFanDeck", true);
						Map<String,String> jsonKeyValue = new HashMap<String,String>();
						jsonKeyValue.put("NameOfView", "ViewFanDeck");
						FlurryAgent.logEvent("ViewOverAll", jsonKeyValue);
		    		}
					break;
					
				case FAN_DECK_LIST:
					
					// Display fan deck page view
					mainFlipper.setDisplayedChild(1);
					fanDeckScrollList.setPosition(5);
	    			fanDeckListText.setText(DeckState.getInstance().getActiveFanDeck().getLabel().trim());
					fanDeckList.refreshDeck();
					
					// Analytics event
		    		if(SettingsFragment.isAnalyticsEnabled(this)){
						FlurryAgent.logEvent("ViewPatchInteraction", true);
						Map<String,String> jsonKeyValue = new HashMap<String,String>();
						jsonKeyValue.put("NameOfView", "ViewPatchInteraction");
						FlurryAgent.logEvent("ViewOverAll", jsonKeyValue);
		    		}
					break;
					
				case IMAGE:
					
					// Display image view
					mainFlipper.setDisplayedChild(2);
					if(imagePendingLoad)
					{
						if(imagePath != null)
						{
							// Load the extracted image
							new ImageLoadTask(appContext, imagePath, progressBar, image, new MainBitmapCallback(this)).execute();
						}
						// Cleared even when there is no path, so a pending load without an image
						// is dropped.
						imagePendingLoad = false;
					}
					
					image.invalidate();
					
					// Analytics event
		    		if(SettingsFragment.isAnalyticsEnabled(this)){
						FlurryAgent.logEvent("ViewImageColorExtraction", true);
						Map<String,String> jsonKeyValue = new HashMap<String,String>();
						jsonKeyValue.put("NameOfView", "ViewImageColorExtraction");
						FlurryAgent.logEvent("ViewOverAll", jsonKeyValue);
		    		}
					break;
					
				case CAPSURE:
					
					// Display capsure view
					mainFlipper.setDisplayedChild(6);
					
					// Analytics event
		    		if(SettingsFragment.isAnalyticsEnabled(this)){
						FlurryAgent.logEvent("ViewCapsure", true);
						Map<String,String> jsonKeyValue = new HashMap<String,String>();
						jsonKeyValue.put("NameOfView", "ViewCapsure");
						FlurryAgent.logEvent("ViewOverAll", jsonKeyValue);
		    		}
					
					break;
					
				case COLOR:
					
					// Display single-color detail view (fan deck page view)
					mainFlipper.setDisplayedChild(3);
					fanDeckList.refreshDeck();
					PaletteColor currentColor = DeckState.getInstance().getSelectedColor();
					// With no selected color, the detail views keep whatever they showed before.
					if(currentColor != null)
					{
						int relatedPage = currentColor.getCentroid();
						List<PaletteColor> pageList = DeckState.getInstance().getDatabase().getColorsByPage(relatedPage, currentColor.getPage());
						colorFanDeckPage.setItems(
								pageList, 
								DeckState
									.getInstance()
									.getActivePalette()
									.getPageSize());
						detailsColorName.setText(currentColor.getName());
						detailsColorTitle.setTextColor(currentColor.getRgb());
						detailsRelationalTitle.setTextColor(currentColor.getRgb());
						colorPatch.setColor(DeckState.getInstance().getSelectedColor());
						colorPatch.invalidate();
						colorPatch.setOnTouchListener(new ColorViewTouchListener(this, colorPatch));
					}
					
					// Analytics event
		    		if(SettingsFragment.isAnalyticsEnabled(this))
					{
						FlurryAgent.logEvent("ViewColorDetail", true);
						Map<String,String> jsonKeyValue = new HashMap<String,String>();
						jsonKeyValue.put("NameOfView", "ViewColorDetail");
						FlurryAgent.logEvent("ViewOverAll", jsonKeyValue);
		    		}
					
					break;
					
				case HARMONY:
					
					// Only browse modes are recorded, so leaving harmonies never returns to COLOR,
					// HARMONY or SEARCH.
					if(previousMode == ViewMode.CAPSURE ||
					   previousMode == ViewMode.FAN_DECK_FAN ||
					   previousMode == ViewMode.IMAGE ||
					   previousMode == ViewMode.FAN_DECK_LIST)
					   {
							harmonyReturnMode = previousMode;
					   }
					
					// Display harmony list
					mainFlipper.setDisplayedChild(4);
					// This is a one-shot skip that onResume sets when resuming in harmony mode. It
					// keeps the existing list and is cleared after one use.
					if(!skipHarmonyRefresh)
					{
						// Show the harmonies in a new thread
						ProgressDialog mchProgress = ProgressDialog.show(
								this,
								getString(R.string.harmonies),
								getString(R.string.searching_harmonics),
								true,
								false);
						// Clears the old list before the worker fills it, so stale harmonies are
						// not shown during the search.
						harmonyList.setAdapter(null);
						worker = new LoadAdapterThread(this, mchProgress);
						worker.start();
					}
					else
					{
						skipHarmonyRefresh = false;
					}
					
					// Analytics event
		    		if(SettingsFragment.isAnalyticsEnabled(this)){
						FlurryAgent.logEvent("ViewHarmoniesAndCrossReferences", true);
						Map<String,String> jsonKeyValue = new HashMap<String,String>();
						jsonKeyValue.put("NameOfView", "ViewHarmoniesAndCrossReferences");
						FlurryAgent.logEvent("ViewOverAll", jsonKeyValue);
		    		}
					
					break;
					
				case SEARCH:
					
					// Display search view
					mainFlipper.setDisplayedChild(5);
					
					// Load the ListView with search results
					Map<String,String> searchwithinMap = new HashMap<String, String>();
					// searchWithinCapsure is set by startSearch() from the mode search was opened
					// in.
					if(searchWithinCapsure)
					{
						searchEdit.requestFocus();
						// The search hides the keyboard, so it is shown again right after.
						performCapsureSearch();
						((InputMethodManager)getSystemService(
								  INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 
								  InputMethodManager.SHOW_IMPLICIT);
						
						// Analytics event for SearchedWithin
						searchwithinMap.put("SearchedWithin", "Capsure");
					}
					else
					{
						searchEdit.requestFocus();
						performSearch();
						((InputMethodManager)getSystemService(
								  INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 
								  InputMethodManager.SHOW_IMPLICIT);
						
						// Analytics event for SearchedWithin
						searchwithinMap.put("SearchedWithin", "FanDeck");
					}
					
					// Analytics event
		    		if(SettingsFragment.isAnalyticsEnabled(this)){
						FlurryAgent.logEvent("ViewSearch", searchwithinMap, true);
						Map<String,String> jsonKeyValue = new HashMap<String,String>();
						jsonKeyValue.put("NameOfView", "ViewSearch");
						FlurryAgent.logEvent("ViewOverAll", jsonKeyValue);
		    		}
					
					break;
					
				default:
					break;
				}
				
				// Time spent within the view
				FlurryAgent.endTimedEvent(viewNameFor(tempPrevMode));
				// currentMode changes only after the view switch succeeds. An exception above
				// leaves the old mode and shows a toast.
				currentMode = newMode;
				
				// Keeps previousMode pointing at the mode before search, so back from a result
				// never lands on search again.
				if(tempPrevMode != ViewMode.SEARCH)
				{
					previousMode = tempPrevMode;
				}
				
				boolean showFanDeckHighlight = false;
				if(currentMode == ViewMode.FAN_DECK_FAN ||
						currentMode == ViewMode.FAN_DECK_LIST) showFanDeckHighlight = true;
				if(fanDeckIcon != null) setScaledImage(fanDeckIcon, showFanDeckHighlight ? R.drawable.fan_deck_active : R.drawable.fan_deck_passive);
		
				boolean showCapsureHighlight = false;
				if(currentMode == ViewMode.CAPSURE) showCapsureHighlight = true;
				if(capsureIcon != null) setScaledImage(capsureIcon, showCapsureHighlight ? R.drawable.image_active : R.drawable.image_passive);
				
				boolean showImageHighlight = false;
				if(currentMode == ViewMode.IMAGE) showImageHighlight = true;
				if(imageIcon != null) setScaledImage(imageIcon, showImageHighlight ? R.drawable.image_active : R.drawable.image_passive);
				
				if(fanDeckButton != null) fanDeckButton.setActive(showFanDeckHighlight);
				if(imageButton != null) imageButton.setActive(showImageHighlight);
				if(capsureButton != null) capsureButton.setActive(showCapsureHighlight);
				
				switch(currentMode)
				{
				case IMAGE:
					functionButton2.setImageResource(R.drawable.ic_menu_camera);
					break;
				default:
					functionButton2.setImageResource(R.drawable.ic_menu_search);
					break;
				}
				// The icon and visibility are reset on every switch because IMAGE turns this
				// button into the image picker.
				functionButton2.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			Log.e("MyPantoneMain", "Error in updateView");
			String message = "?";
			if(e.getMessage() != null)
			{
				Log.e("MyPantoneMain", e.getMessage());
				message = e.getMessage();
			}
			Toast.makeText(this, "Error (UpdateView) - " + message, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Show import dialog with the specified fan deck list
	 * @param list Fan deck list (One fan deck = 5 colors)
	 */
	protected final void showImportDialog(List<PaletteColor> list)
	{
		try
		{
			// Sleeps on the calling thread for half a second before building the dialog.
			Thread.sleep(500);
			ExtractColorsDialog dlg = new ExtractColorsDialog(this);
			dlg.setTitle(R.string.import_colors);
			// An empty list sets the dialog's text, which is there once the dialog is created
			if (list.isEmpty()) dlg.create();
			dlg.setColors(this, list);
			dlg.show();
		}
		catch(Exception e)
		{
			String errMsg = "?";
			if(e.getMessage() != null) errMsg = e.getMessage();
			Toast.makeText(this, "Error - color extraction: " + errMsg, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public final void onStarted()
	{
        selectionPage.invalidate();
        selectionNavigator.invalidate();
	}
	
	@Override
	public final void onPalettesUpdated(List<PaletteColor> colors)
	{
		// Saves at most the first 5 colors into slots 0 to 4. With fewer colors, the remaining
		// slots keep their old values, and extra colors are ignored.
		for(int i=0;i<5;++i)
		{
			if(i < colors.size())
			{
				DeckState.getInstance().saveSelectedColor(i, colors.get(i));
			}
		}
		onStarted();
	}
	
	@Override
	public final void onFinished()
	{
		switchView(ViewMode.COLOR, currentMode);
	}
	
	// Restore view
	public final void restoreView()
	{
		try
		{
			// Runs only once both onResume and setViewsReady have happened. onPause removes the
			// selection target, so it is added back here each time.
			if(!resumed || !viewsReady) return;
			dragPanel = (DragPanel) findViewById(R.id.dragPanel);
			if (dragPanel != null) {
				DragController.getInstance().setDragPanel(dragPanel);
			}
			if(selectionPage != null)
			{
				DragController.getInstance().addTarget(selectionPage);
			}
			DragController.getInstance().setVibrator((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
			// Redraws the current mode, counting previousMode as the mode left.
			switchView(currentMode, previousMode);
		}
		catch(Exception e)
		{
			String message = "?";
			if(e.getMessage() != null)
			{
				message = e.getMessage();
			}
			Toast.makeText(this, "Error - onRun: " + message, Toast.LENGTH_LONG).show();
		}
	}

	protected final void openFanDeckSelect()
	{
		// Started from context activities should always step out to fan deck browse mode
		if((currentMode == ViewMode.HARMONY || currentMode == ViewMode.COLOR) || (currentMode == ViewMode.CAPSURE))
		{
			currentMode = ViewMode.FAN_DECK_FAN;
		}
		Intent intent = new Intent(getApplicationContext(), FanDeckSelectActivity.class);
		// Request code 103 is handled in onActivityResult as a fan deck choice.
		startActivityForResult(intent, 103);
	}
	
	protected final void startSearch()
	{
		switch (currentMode)
		{
		case CAPSURE:
			searchWithinCapsure = true;
			switchView(ViewMode.SEARCH, currentMode);
			break;
		case COLOR:
		case FAN_DECK_FAN:
		case FAN_DECK_LIST:
		case HARMONY:
			searchWithinCapsure = false;
			switchView(ViewMode.SEARCH, currentMode);
			break;
		// In image mode the search button opens the image picker, and code 104 loads its result.
		case IMAGE:
			Intent i = new Intent(this, ImageSelectionActivity.class);
			startActivityForResult(i, 104);
			break;
		default:
			break;
		}
	}
	
	// Activity result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Test for success
		if (resultCode != Activity.RESULT_CANCELED)
		{
			switch (requestCode)
			{
			case 103:
				
				try
				{
					// See if id information was returned
					if(data.getExtras().containsKey("Id"))
					{
						// Load the newly selected fan deck
						int fanDeckID = (int) data.getExtras().getLong("Id");
						progressDialog = new ProgressDialog(this);
		                progressDialog.setMessage("Loading...");
		                progressDialog.setCancelable(false);
		                progressDialog.show();
		                DeckState.getInstance().setActiveFanDeck(fanDeckID, new ResultUpdateCallback(this));
					}
				}
				catch(Exception e)
				{
					Toast.makeText(this, "Error - MPM - Result:" + (e.getMessage() != null ? e.getMessage() : "?"), Toast.LENGTH_LONG).show();
				}				
				break;
				
			case 104:
				try
				{
					// Ends any running extraction before the new image loads.
					DeckState.getInstance().endExtraction();
					try
					{
						imagePath = data.getStringExtra("ImagePath");
						
						image.setImageName(imagePath);
						
						// Load the extracted image
						new ImageLoadTask(appContext, imagePath, progressBar, image, new MainBitmapCallback(this)).execute();
					}
					catch(Exception e)
					{
						Toast.makeText(this, "Error loading image: " + e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e)
				{
					Toast.makeText(this, "Error - MPM - Result:" + (e.getMessage() != null ? e.getMessage() : "?"), Toast.LENGTH_LONG).show();
				}				
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
    	switch (currentMode)
    	{
    	case FAN_DECK_LIST:
    		switchView(ViewMode.FAN_DECK_FAN, ViewMode.FAN_DECK_LIST);
    		break;
    	case IMAGE:
        	switchView(ViewMode.FAN_DECK_FAN, ViewMode.IMAGE);
        	break;
    	case CAPSURE:
    		switchView(ViewMode.FAN_DECK_FAN, ViewMode.CAPSURE);
    		break;
    	case COLOR:
        	// A color opened from harmonies, or from another color, goes back to the recorded
        	// browse mode.
        	if(previousMode == ViewMode.HARMONY || previousMode == ViewMode.COLOR)
        	{
            	switchView(harmonyReturnMode, ViewMode.COLOR);        		
        	}
        	else
        	{
            	switchView(previousMode, ViewMode.COLOR);
        	}
        	break;
    	case HARMONY:
        	// Return to color (single)
        	switchView(ViewMode.COLOR, harmonyReturnMode);
        	break;
    	case SEARCH:
    		switchView(previousMode, ViewMode.SEARCH);
    		break;
    	// FAN_DECK_FAN, SPLASH and UNDEFINED leave the activity.
    	default:
    		super.onBackPressed();
    		break;
    	}
	}
	
	// Config change
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Only portrait is supported
		if(newConfig.orientation != Configuration.ORIENTATION_PORTRAIT)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	// Context menu selection
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Configuration config = getResources().getConfiguration();
        
		// Create the app context view
        setContentView(R.layout.mainlayout);
        this.appContext = this;
        ToastHelper.currentActivity = this;
        
        // Pantone Manager for the device
        pantoneManager = PantoneManager.getInstance(this);
        
        // The modes are static and outlive the activity, so every new instance resets them.
        currentMode = ViewMode.UNDEFINED;
        previousMode = ViewMode.UNDEFINED;
        harmonyReturnMode = ViewMode.FAN_DECK_FAN;
        
		// Screen Size
        switch (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
    	{
    	case Configuration.SCREENLAYOUT_SIZE_SMALL:
    		AppResources.swatchesPerRow = 5;
    		AppResources.swatchesPerColumn = 5;
    		break;
    	case Configuration.SCREENLAYOUT_SIZE_NORMAL:
    		AppResources.swatchesPerRow = 6;
    		AppResources.swatchesPerColumn = 5;
    		break;
    	case Configuration.SCREENLAYOUT_SIZE_LARGE:
    		AppResources.swatchesPerRow = 7;
    		AppResources.swatchesPerColumn = 6;
    		break;
    	case Configuration.SCREENLAYOUT_SIZE_XLARGE:
    		AppResources.swatchesPerRow = 8;
    		AppResources.swatchesPerColumn = 6;
    		break;
    	}

		// Main flipper view
		mainFlipper = (ViewFlipper) findViewById(R.id.mainFlipper);
		
		// Preference manager
		preferences = getSharedPreferences("AnalyticsPreference", Context.MODE_PRIVATE);		
		analyticsEnabled = preferences.getBoolean("AnalyticSettings", true);
		
		// Setup the toolbar progress bar
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		resumed = false;
		viewsReady = false;
		// In landscape only the orientation request is made. Views, listeners and the device
		// connection stay unset in this instance.
		if(!isPortrait())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{			
			// Vibrator service
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			hasVibrator = vibrator.hasVibrator();
 
            // Device Manager
            deviceManager = new CapsureConnection();
            
			// Device Status Callback (listener)
            sessionListener = new BluetoothStatusCallback(this);
            
            // Device Listener
			dataListener = new DeviceErrorListener(this, (byte) 0);
			
			// Pantone Capsure callback
            deviceConnectionListener = new CapsureMeasurementListener(this, (byte) 0);
            
            // Connection event listener
            connectionListener = new DisconnectListener(this, (byte) 0);
            
            // Set the callback
            deviceManager.setResultListener(deviceConnectionListener);
            
            // Set connection listener
            deviceManager.setConnectionListener(connectionListener);
			
			// Set data references
			AppResources.resources = getResources();
			AppResources.context = this;
			DeckRenderer.updateSwatchWidth(this);
			
			// Splash view
			splashView = (ImageView) findViewById(R.id.splashView);
			
			if(isPortrait())
			{
				// Handset Mode
				mainFlipper = (ViewFlipper)findViewById(R.id.mainFlipper);
				functionButton1 = (ImageButton)findViewById(R.id.functionButton1);
				functionButton1.setOnClickListener(new SearchClickListener(this));
				
				if(findViewById(R.id.fanDeckButton) != null)
				{
					fanDeckButton = (ToolbarButton)findViewById(R.id.fanDeckButton);
					fanDeckButton.setOnClickListener(new ResetClickListener(this));
				}
				if(findViewById(R.id.imageButton) != null)
				{
					imageButton = (ToolbarButton)findViewById(R.id.imageButton);
					imageButton.setOnClickListener(new ReloadClickListener(this));
				}
				if(findViewById(R.id.capsureButton) != null)
				{
					capsureButton = (ToolbarButton)findViewById(R.id.capsureButton);
					capsureButton.setOnClickListener(new CapsureClickListener(this));
				}
				
				functionButton2 = (ImageButton)findViewById(R.id.functionButton2);
				functionButton2.setOnClickListener(new ApplyClickListener(this));
				fanDeckText = (TextView)findViewById(R.id.fanDeckText);
				fanDeckScroll = (FanDeckScroll) findViewById(R.id.fanDeckScroll);
				fanDeckScroll.setListener(this);
				fanDeckFan = (FanDeckViewFan) findViewById(R.id.fanDeckFan);
				fanDeckFan.setListener(new SelectionCallback(this));
				fanDeckListText = (TextView) findViewById(R.id.fanDeckTextList);
				fanDeckScrollList = (FanDeckScroll) findViewById(R.id.fanDeckScrollList);
				fanDeckScrollList.setListener(this);
				fanDeckList = (FanDeckList) findViewById(R.id.fanDeckList);
	        	fanDeckList.setListener(new MainColorPickerListener(this));
				image = (MagnifiableImageView) findViewById(R.id.image);
				image.noOp();
				harmonyButton = (Button) findViewById(R.id.harmonyButton);
				harmonyButton.setOnClickListener(new HarmonyClickListener(this));
				detailsColorName = (TextView) findViewById(R.id.detailsColorName);
				detailsColorTitle = (TextView) findViewById(R.id.detailsColorTitle);
				detailsRelationalTitle = (TextView) findViewById(R.id.detailsRelationalTitle);
				colorFanDeckPage = (FanDeckPageView) findViewById(R.id.colorFanDeckPage);
				colorPatch = (ColorView) findViewById(R.id.detailsPatch);
				colorPatch.enableInset();
				capsureDisconnectImage = (ImageView) findViewById(R.id.capsureDisconnectImage);
				capsureDisconnectImage.setAlpha(100);
				harmonyList = (HarmonyList) findViewById(R.id.harmonyList);
				searchEdit = (EditText) findViewById(R.id.searchEdit);
				searchEdit.setOnEditorActionListener(new ConnectEditorActionListener(this));
				searchButton = (Button) findViewById(R.id.searchButton);
				searchButton.setOnClickListener(new ToggleConnectionListener(this));
				capsureConnectionButton = (Button) findViewById(R.id.capsureConnectionButton);
				capsureConnectionButton.setOnClickListener(new ConnectClickListener(this));
				capsureSyncButton = (Button) findViewById(R.id.capsureSyncButton);
				capsureSyncButton.setOnClickListener(new ResyncClickListener(this));
				searchFanDeckList = (FanDeckList) findViewById(R.id.searchFanDeckList);
				capsureFanDeckList = (FanDeckList) findViewById(R.id.capsureFanDeckList);
				capsureFanDeckList.setAdapter(new FanDeckAdapter(appContext, new ArrayList<FanDeckPage>()));
				capsureFanDeckList.setBackgroundColor(0xFF000000);
				capsureFanDeckList.bringToFront();
				capsureView = (RelativeLayout) findViewById(R.id.capsureView);
				capsureView.setBackgroundColor(0xFF000000);
				capsureDisconnectImage.bringToFront();
				selectionPage = (SelectionPage) findViewById(R.id.selectionPage);
				selectionPage.setListener(this);
				selectionNavigator = (SelectionNavigator) findViewById(R.id.selectionNavigator);
				selectionNavigator.setListener(this);
			}
			
			// Show splash if this is a first run
			if(savedInstanceState==null)
			{
				switchView(ViewMode.SPLASH, ViewMode.UNDEFINED);
			}
			
			// The mode is set without switchView, so the splash stays until restoreView() switches
			// views.
			currentMode = ViewMode.FAN_DECK_FAN;
			
			// Restore state
			DeckState.getInstance().restoreState(this);
			
			// Load the right fan deck.
			// Restores state first so the saved deck id is the one loaded. This activity is the
			// listener, so onAction follows.
			DeckState.getInstance().setActiveFanDeck(DeckState.getInstance().getActiveFanDeckId(), this);
			
			// First time information
			if(preferences.getBoolean("FirstAccessWithNewHardware", true))
			{
	            //SharedPreference - disable after first access
				SharedPreferences.Editor preferencesEditor = preferences.edit();
				// The flag is cleared and committed before the dialog starts, so the dialog
				// appears only once.
				preferencesEditor.putBoolean("FirstAccessWithNewHardware", false);
				preferencesEditor.commit();
				
				// Show the dialog
				Intent newFeaturesIntent = new Intent(this, NewFeaturesDialog.class);
				startActivity(newFeaturesIntent);
	        }
		}
	}
	
    /**
     * Options menu (not shown until a mode is set)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Returning false keeps the menu hidden until a mode has been set.
    	if(currentMode == ViewMode.UNDEFINED) return false;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onPause() {   
    	super.onPause();
    	progressBar.setVisibility(ProgressBar.INVISIBLE);
		
		// Analytics event
		if(SettingsFragment.isAnalyticsEnabled(this)){
			FlurryAgent.endTimedEvent(viewNameFor(currentMode));
		}
		// This is undone by restoreView() on the next resume.
		DragController.getInstance().removeTarget(selectionPage);
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();
		// Cleared so restoreView() waits for onResume.
		resumed = false;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if(isPortrait())
		{
			if(currentMode == ViewMode.HARMONY)
			{
				// Must be set before restoreView(), which calls switchView(HARMONY) and uses up
				// the flag.
				skipHarmonyRefresh = true;
			}
			
			resumed = true;
			restoreView();
			
			capsureButton.setVisibility(ToolbarButton.VISIBLE);
			
	    	// The legacy flag is cleared first, so the refresh runs once per switch out of legacy
	    	// mode.
	    	if(pantoneManager.isLegacyMode())
	    	{
	    		pantoneManager.setLegacyMode(false);
	    		runOnUiThread(new MainRefreshRunner(this));
	    	}
	    	else
	    	{	    		
	    		// See if new access
	    		if(pantoneManager.isReady() && pantoneManager.hasProfile() && pantoneManager.isSupported())
	    		{
		    		// Always request a profile
			    	pantoneManager.loadProfiles(new ProfileRequestCallback(this, (byte) 0));
	    		}
	    	}			
		}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
       super.onSaveInstanceState(outState);
       // Stored as an ordinal, so reordering ViewMode changes what older saved states restore to.
       outState.putInt("CurrentMode", currentMode.ordinal());
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
    	super.onRestoreInstanceState(savedInstanceState);
    	if(isPortrait())
		{
	    	// The local variable hides the static field, hence the qualified name below. A missing
	    	// key reads as 0, which is values()[0].
	    	int currentMode = savedInstanceState.getInt("CurrentMode");
	    	MyPantoneMain.currentMode = ViewMode.values()[currentMode];
	    	if(MyPantoneMain.currentMode != ViewMode.UNDEFINED)
	    		switchView(MyPantoneMain.currentMode, ViewMode.UNDEFINED);
	    }
    }
    
    @Override
    public void onStart()
    {
    	super.onStart();
    	if(SettingsFragment.isAnalyticsEnabled(appContext)){
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	}
    	// Cleared so restoreView() waits for onResume.
    	resumed = false;
    }
    
    @Override
    public void onStop()
    {
    	super.onStop();
		FlurryAgent.onEndSession(this);
    }

    
    /**
     * On destroy
     */
    @Override
    public void onDestroy() {
    	// Call the super (base behavior)
    	super.onDestroy();            
        if (deviceManager != null){
            deviceManager.close();
        }

        // Closes the shared DeckState instance, not just this activity's state.
        DeckState.getInstance().close();
    }
    
    /**
     * Detected window detachment
     */
    @Override
    public void onDetachedFromWindow()
    {
    	try
    	{
    		super.onDetachedFromWindow();
    	}
    	catch(IllegalArgumentException e)
    	{
    		mainFlipper.stopFlipping();
    	}
    }
    
    /**
     * Test for a portrait orientation
     * @return True if portrait
     */
    private boolean isPortrait()
    {
        Display getOrient = getWindowManager().getDefaultDisplay();
        boolean isPortrait = false;
        int currentRotation = getOrient.getRotation();

        // Uses only the configuration orientation. Square or undefined orientation counts as not
        // portrait.
        switch (getResources().getConfiguration().orientation)
        {
        case Configuration.ORIENTATION_PORTRAIT:
            isPortrait = true;
            break;

        default:
            isPortrait = false;
            break;
        }
    	return isPortrait;
    }
		
    /**
     * Options menu selection
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.new_features:
    		Intent dialog = new Intent(appContext, new NewFeaturesDialog().getClass());
    		startActivity(dialog);	
    		return true;
        case R.id.sendMenuRoot:
        	
			// SendAs action
	    	// Get the currently selected colors
	    	List<PaletteColor> colors = DeckState.getInstance().getSelectedColors();
	    	// Determine if palette is empty
	    	int colorsOnPage = 0;
        	for(int i=0;i<colors.size();++i)
        	{
        		if(colors.get(i) != null)
        			colorsOnPage++;
        	}
        	// With every slot empty, the break falls through to return false and shares nothing.
        	if(colorsOnPage == 0)
        	{
        		Toast toast = Toast.makeText(this, R.string.no_colors_in_palette, Toast.LENGTH_LONG);
        		toast.show();
    			break;
        	}
	    	Intent sharingOptionsDialog = new Intent(getApplicationContext(), ShareOptionsDialog.class);
    		startActivity(sharingOptionsDialog);
    		return true;
        case R.id.deleteMenu:
        	
        	// Analytics event data (not sent)
        	Map<String,String> deletePageMap = new HashMap<String, String>();
    		deletePageMap.put("MyPantoneMain->onOptionsItemSelected()->deletePageMenu", "Refreshed and removed (deleted) colors in the palette.");
        	
        	// onStarted() redraws the selection views after the row is cleared.
        	DeckState.getInstance().clearSelectedRow();
        	onStarted();
        	return true;
        case R.id.viewInLayoutMenu:
			startActivity(new Intent(this, ViewInLayoutActivity.class));
			return true;
        case R.id.acknowledgements:
    		AcknowledgementsDialog acknowledgeDialogView = new AcknowledgementsDialog();
    		acknowledgeDialogView.setListener(this);
    		Intent acknowledgeDialog = new Intent(appContext, acknowledgeDialogView.getClass());
    		startActivity(acknowledgeDialog); 
    		return true;
    	case R.id.settingsMenu:
    		Intent preferenceDialog = new Intent(this, Preferences.class);
    		startActivity(preferenceDialog);
    		return true;
        default:
            return super.onOptionsItemSelected(item);
        }
        return false;
    }
		
}
