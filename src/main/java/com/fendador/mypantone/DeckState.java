package com.fendador.mypantone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance holding the active fan deck, the active palette, and 10 rows of 5
 * selected colors mirrored to the "selectedColors" file.
 */
public final class DeckState implements ColorBitmapListener{

	/**
	 * Stays -1 until restoreState finds at least one fan deck.
	 */
	private int activeFanDeckId = -1;

	/* View related stuff */
	private int selectionPosition = 0; // Position of the focus frame
	private int selectedRow; // Active row (can contain several colors)
	private PaletteColor selectedColor;
	/**
	 * Holds 50 slots, 10 rows of 5: row r uses indices r*5 to r*5+4. Null marks an empty slot.
	 */
	private List selectedColors;
	
	/* Color database */
	static ColorDatabase database;

	/**
	 * Static and null until restoreState runs, which must happen before findFanDeck or getFanDecks
	 * is used.
	 */
	private static List fanDecks; // Available fan decks

	private ColorGroup activePalette = null;
    boolean extracting = false;
    Context context;
    
    /**
     * extractColors shows the warning dialog while the active palette holds fewer colors than
     * this, and goes straight to extraction otherwise.
     */
    private final int maxPaletteSize = 500;
    private static DeckState instance;
    private boolean paletteLoaded = false;

    /**
     * Loads a database instance and resources used by various model objects.
     */
    public void restoreState(Context context) {
        this.context = context;
        
        database = new ColorDatabase(context);
        fanDecks = database.getAllFanDecks();
        
        if (fanDecks.size() != 0) {
            // Set the active fan deck
            int defaultFanDeckIndex = ((FanDeckImage) fanDecks.get( 0 )).getIndex();
            // The stored preference wins. The first deck's index is the default when none is
            // stored, and replaces a stored ID larger than the deck count or of no deck.
            activeFanDeckId = getPreferences().getInt( "ActiveFandeck", defaultFanDeckIndex );
            if (fanDecks.size() < activeFanDeckId || findFanDeck( activeFanDeckId ).getIndex() == -1) {
                activeFanDeckId = defaultFanDeckIndex;
            }
            // Selected colors are restored only when at least one fan deck exists.
            restoreSelectedColors();
        }
    }
    
    protected void markPaletteLoaded() {
        paletteLoaded = true;
    }

    /** False from the start of a deck load until its callback has run. */
    boolean isPaletteLoaded() {
        return paletteLoaded;
    }
    
    /**
     * Restores the selected color if the
     * file containing a list of colors was saved previously
     */
    private void restoreSelectedColors () {
    	try (FileInputStream fis = context.openFileInput("selectedColors")) {

    		byte[] buffer = new byte[1024];
    		// A single read into a 1024-byte buffer. Unused bytes stay zero, and trim() strips
    		// them from the last entry.
    		fis.read(buffer);

    		List <Long> ids = new ArrayList <Long> ();

    		String fileContent = new String (buffer);
    		// The format is tab-separated color IDs with -1 for an empty slot, as written by
    		// saveSelectedColor. For example, "12\t-1\t7" gives [12, null, 7].
    		String [] SelectedColorSlots = fileContent.split("\t");

    		for (int i=0; i<SelectedColorSlots.length; i++) {
    		    long id = -1;
    		    try {
    		        id = Long.parseLong(SelectedColorSlots[i].trim());
    		    } catch (NumberFormatException e) {
    		        Log.w("MyChromaModel", "Number format exception retrieving a color from the database.");
    		    }
    		    // Unparsable or negative entries become null, so every color keeps its slot
    		    // position.
    		    if(id > -1) {
    		        ids.add(id);
    		    } else {
    		        ids.add(null);
    		    }
    		}

    		selectedColors = database.getColorsByIds(ids);

    	} catch (FileNotFoundException e) {
    		// A missing file leaves selectedColors as it was, 50 null slots after construction.
    		Log.e ("myChroma:", "restoreSelectedColors(): the file could not be found for restoration, although this could be because no colors have ever been stored.");

    	} catch (IOException e) {
    		Log.e ("myChroma:", "restoreSelectedColors(): IO Exception, "+e.getStackTrace());
    		e.printStackTrace();
    	} catch (SQLiteException e) {
    		Toast.makeText(this.context, "Error loading database - Reset", 
                     Toast.LENGTH_LONG).show();
    		e.printStackTrace();
    	}
    }
    
    /**
     * The DeckState is a state object, it must never be
     * recreated during the application's lifetime.
     * Obtain the current instance
     * 
     * @return
     */
    public static DeckState getInstance() {
        if (instance == null) {
            // Created on first call; later calls return the same object.
            instance = new DeckState();
        }
        return instance;
    }
    
    /**
     * Clean the content so as not to leak memory
     */
    public static void shutdown() {
        if (instance != null) {
            close();
        }
    }
    
    /**
     * Initialize arrays
     */
    private DeckState() {    
        // Prefilled with 50 nulls so set() works on any slot 0 to 49 without add().
        selectedColors = new ArrayList(50);
        for(int i = 0; i < 50; i++) {
            selectedColors.add(null);
        }
        selectedRow = 0;
    }

    private SharedPreferences getPreferences () {
        // restoreState reads "ActiveFandeck" from this file and setActiveFanDeck writes it.
        return context.getSharedPreferences("MyPantonePreferences", Context.MODE_PRIVATE);
    }

    /**********
     * Setters
     **********/
    
    /**
     * Set the index of the absolute position of the focus frame
     * “Index” being understood as an integer that does not have anything to do with the rows’ hierarchy
     * @param index
     */
    public void setSelectionPosition (int index) {
        selectionPosition = index;
    }

	/**
	 * index is the column within the selected row: row 2, index 3 writes slot 13. The whole list
	 * is then rewritten to the file.
	 */
	public void saveSelectedColor(int index, PaletteColor paletteColor) {

		this.selectedColors.set(selectedRow*5+index, paletteColor);

		try (FileOutputStream fos = context.openFileOutput("selectedColors", Context.MODE_PRIVATE)) {

			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < this.selectedColors.size(); i++) {
				if (i > 0) {
					builder.append('\t');
				}
				PaletteColor color = (PaletteColor)this.selectedColors.get(i);

				// "-1" marks an empty slot. restoreSelectedColors maps it back to null.
				builder.append(color != null ? String.valueOf(color.getId()) : "-1");
			}

			fos.write(builder.toString().getBytes());
		}catch (FileNotFoundException e) {
			e.printStackTrace();	
		}catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the active deck by creating a new PaletteLoadThread and saves the new 
	 * active deck to the preferences list simultaneously
	 * @param id = ID of the selected fan deck.
	 * @param callback = Callback to run
	 */
	public void setActiveFanDeck( int id, ActionCallback callback ) {

		// The ID is set before the thread starts because PaletteLoadThread reads
		// getActiveFanDeckId when it runs.
		activeFanDeckId = id;
		paletteLoaded = false;
		new PaletteLoadThread( this, callback ).start();
		selectionPosition = 0;

		// Persist the active fan deck ID
		if ( context != null ) {
            // The preference is saved only after restoreState has set a context.
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putInt( "ActiveFandeck", activeFanDeckId );
            editor.commit();
		}
	}

	public void setActivePalette (ColorGroup palette) {
		// A new palette moves the focus frame back to the first position.
		activePalette = palette;
		selectionPosition = 0;
	}
	
	public static FanDeckImage findFanDeck( int id ) {
		
	    for(int i = 0; i < fanDecks.size(); i++) {
            if (((FanDeckImage)fanDecks.get(i)).getIndex() == id) {
                return (FanDeckImage)fanDecks.get(i);
            }
        }
		
		// Never returns null. An unknown ID yields a placeholder deck with index -1 and
		// getColumnCount() columns.
		return new FanDeckImage( null, -1, "", -1, DeckRenderer.getColumnCount(), -1 );
	}
	
	public static void close() {
        DeckState.getInstance();
        if (database != null) {
            database.deleteDatabase();
        }
        
        if (database != null) {
            database.closeDatabases();
            // getDatabase returns null from here until restoreState runs again.
            database = null;
        }
    }

	/**
	 * Sets the active color
	 * @param color = The new active color
	 */
	public void setSelectedColor( PaletteColor color ) {
		selectedColor = color;
	}

	public void extractColors( PaletteLoadListener callback, Bitmap image ) {

		// Ignores null images and requests made while the extracting flag is set.
		if ( image == null || extracting ) {
			return;
		}

		// activePalette must already be set, and context must be an Activity so the dialog can be
		// posted to its UI thread.
		if ( activePalette.getAllColors().size() < maxPaletteSize ) {
            ((Activity) context).runOnUiThread( new ShowWarningTask( this, callback, image ) );
		} else {
			onBitmapProcessed( callback, image );
		}
	}

	public void setSelectedRow( int index ) {
		// Only rows 0 to 9 exist in the 50-slot list. Other values are ignored and the row stays
		// unchanged.
		if ( index >= 0 && index < 10 ) {
			selectedRow = index;
		}
	}

	/**
	 * Processes the bitmap into the color palette.
	 * 
	 * @param callback = Callback to run when the palette is finished loading.
	 * @param image = Picture to extract the colors from.
	 */
	@Override
	public void onBitmapProcessed( PaletteLoadListener callback, Bitmap image ) {
		// Extraction runs on its own thread, off the caller's thread.
		new ColorExtractionThread( this, image, callback ).start();
	}

	/**
	 * Signals that the extraction is done
	 */
	public void endExtraction()
	{
		// Clears the flag that ColorExtractionThread sets.
		extracting = false;
	}

	/**********
	 * Getters
	 **********/

	public ColorGroup getActivePalette () {
		return activePalette;
	}

	public FanDeckImage getActiveFanDeck() {
		return findFanDeck( activeFanDeckId );
	}
	
	public static List<FanDeckImage> getFanDecks()
	{
		return fanDecks;
	}

    /**
     * Gets the index of the current selected position.
     * 
     * @return Current selected position.
     */
    public int getSelectionPosition () {
        return selectionPosition;
    }

	public PaletteColor getSelectedColor() {
		return selectedColor;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public List getSelectedColors(){
		// Returns a live view of one row, for example row 3 gives indices 15 to 19. Writes through
		// it change selectedColors.
		return this.selectedColors.subList(this.selectedRow*5, (this.selectedRow+1)*5);
	}

	public static ColorDatabase getDatabase () {
		return database;
	}

	public int getActiveFanDeckId() {
		return activeFanDeckId;
	}

    /**
     * Clears out colors from the selected color list based
     * on the position of the selected row.
     */
    public void clearSelectedRow() {
        for(int i = 0; i < 5; i++) {
            selectedColors.set(selectedRow*5+i, null);
        }
        // Stored in the file, as every palette change is.
        saveSelectedColor(0, null);
    }
    
    /**
     * Clears out the selected color file and set all
     * entries in the selected colors list to null.
     */
    public void clearSelectedColors() {
        // All 50 slots are kept and set to null, so row indexes stay valid.
        for(int i = 0; i < selectedColors.size(); i++) {
            selectedColors.set(i, null);
        }
        File dir = context.getFilesDir();
        // This is the same file that saveSelectedColor writes through openFileOutput.
        File file = new File(dir+"/selectedColors");
        file.delete();
    }
}
