/*
 * Robolectric tests walk through the main activity's screens as a user would: the splash, the fan
 * and its strip, the page list, colour details, harmonies, search, deck choice, the palette bar,
 * image picking, the toolbar with Back, and the options menu. The static helpers are shared with
 * CapsureTest: startMain builds and waits for a loaded activity, waitFor polls a condition while
 * running the main looper, and touch, tap and drag send MotionEvents in view-local coordinates.
 * openList and openColor reach the list and a colour's details through real taps, with firstPage
 * laying out a list so it has children and swatchX finding a swatch's centre. Results are read
 * from the DeckState singleton, the static MyPantoneMain.currentMode and package-visible fields.
 */
package com.fendador.mypantone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Runs the main looper until the condition holds (work on other threads posts to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time, not of the looper's clock; a condition
        // already true returns without idling, and an exception thrown by the condition ends the
        // wait at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs whatever the main looper has queued, then sleeps 10 ms so other
            // threads can post more before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static MyPantoneMain startMain() throws Exception {
        // setup() takes the activity through create, start, resume and visible before any check.
        final MyPantoneMain main = Robolectric.buildActivity(MyPantoneMain.class).setup().get();
        waitFor(() -> main.viewsReady && main.findViewById(R.id.splashView).getVisibility() != View.VISIBLE);
        // The first start also opens the new-features tour
        assertEquals(NewFeaturesDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    /** A touch event at view-local x, y. */
    static void touch(View view, int action, float x, float y, long downTime) {
        // The event goes straight to the view's dispatchTouchEvent, so x and y are in that view's
        // own coordinates; meta state is 0 and the event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        // DOWN and UP share one downTime so the view sees one gesture with no movement; idle then
        // runs anything the tap posted, such as click handling.
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        touch(view, MotionEvent.ACTION_UP, x, y, down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the source at x, y until the drag starts, then drops in the target's middle. */
    static void drag(View source, float x, float y, View target) {
        // Drops at half the target's width; the y is always the target's vertical middle.
        drag(source, x, y, target, target.getWidth() / 2f);
    }

    /** The same, dropping at the target's x. */
    static void drag(View source, float x, float y, View target, float targetX) {
        long down = SystemClock.uptimeMillis();
        touch(source, MotionEvent.ACTION_DOWN, x, y, down);
        // Advancing the looper clock by 400 ms while the finger is down lets a posted long-press
        // run and start the drag before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int[] from = new int[2];
        int[] to = new int[2];
        source.getLocationInWindow(from);
        target.getLocationInWindow(to);
        // The MOVE and UP still go to the source, so the drop point is turned into source-local
        // coordinates from the two window positions. For a source at window x 10 and a target at
        // window x 100 that is 200 wide, a middle drop gives dx = 100 + 100 - 10 = 190.
        float dx = to[0] + targetX - from[0];
        float dy = to[1] + target.getHeight() / 2f - from[1];
        touch(source, MotionEvent.ACTION_MOVE, dx, dy, down);
        touch(source, MotionEvent.ACTION_UP, dx, dy, down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first page view of a list of fan deck pages. */
    static View firstPage(ListView list) {
        // An exact 320 by 400 measure and layout makes the ListView create its rows without a
        // drawn window; child 0 is then the page at getFirstVisiblePosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list.getChildAt(0);
    }

    /** The middle x of the i-th swatch of a page drawn with the given number of swatches. */
    static float swatchX(View page, int i, int count) {
        // Assumes the swatches share the middle 90 percent of the page equally. For a 320-wide
        // page with 7 swatches: pageWidth 288, margin (320 - 288) / 2 = 16, each swatch about
        // 41.1, so swatch 0 is at about 36.6 and swatch 3 at 16 + 41.1 × 3.5 ≈ 160.
        float pageWidth = page.getWidth() * 0.9f;
        return (page.getWidth() - pageWidth) / 2 + pageWidth / count * (i + 0.5f);
    }

    /** The fan, then a tap on a fan page: the list, as a user reaches it. */
    static void openList(MyPantoneMain main) throws Exception {
        main.findViewById(R.id.fanDeckButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap lands at the fan's horizontal middle, 30 percent down from its top, and the wait
        // covers the switch to list mode.
        tap(main.fanDeckFan, main.fanDeckFan.getWidth() * 0.5f, main.fanDeckFan.getHeight() * 0.3f);
        waitFor(() -> MyPantoneMain.currentMode == ViewMode.FAN_DECK_LIST);
    }

    /** Taps the i-th swatch of the first list page: the colour details of that swatch. */
    static PaletteColor openColor(MyPantoneMain main, int i) throws Exception {
        openList(main);
        View page = firstPage(main.fanDeckList);
        // The expected colour is read from the active palette's page at the first visible list
        // position, the same page firstPage returns; the tap assumes seven swatches to a row.
        PaletteColor color = (PaletteColor) ((FanDeckPage) DeckState.getInstance().getActivePalette().getPages()
                .get(main.fanDeckList.getFirstVisiblePosition())).getColors().get(i);
        tap(page, swatchX(page, i, 7), page.getHeight() / 2f);
        return color;
    }

    @Test
    public void splashGivesWayToTheFanOnceTheDeckHasLoaded() throws Exception {
        MyPantoneMain main = startMain();
        // After loading, the flipper shows child 0 in FAN_DECK_FAN mode with the Studio Coated
        // deck and more than 50 colours.
        assertEquals(0, main.mainFlipper.getDisplayedChild());
        assertEquals(ViewMode.FAN_DECK_FAN, MyPantoneMain.currentMode);
        assertEquals("Studio Coated", ((android.widget.TextView) main.findViewById(R.id.fanDeckText)).getText().toString());
        assertTrue(DeckState.getInstance().getActivePalette().getAllColors().size() > 50);
    }

    @Test
    public void fanMovesByDragFlingAndStripAndATappedPageOpensTheList() throws Exception {
        MyPantoneMain main = startMain();
        FanDeckViewFan fan = main.fanDeckFan;
        // scrollOffset is a package field of the fan view; a drag from x 20 to 240 along its
        // bottom edge must raise it.
        int start = fan.scrollOffset;
        long down = SystemClock.uptimeMillis();
        touch(fan, MotionEvent.ACTION_DOWN, 20, fan.getHeight() - 20, down);
        for (int x = 40; x <= 240; x += 20) {
            touch(fan, MotionEvent.ACTION_MOVE, x, fan.getHeight() - 20, down);
        }
        touch(fan, MotionEvent.ACTION_UP, 240, fan.getHeight() - 20, down);
        int dragged = fan.scrollOffset;
        assertTrue(dragged > start);

        // A fast swipe the other way flings the fan back
        down = SystemClock.uptimeMillis();
        // Only three events cover the 100-pixel leftward swipe; the wait accepts any offset below
        // the dragged one.
        touch(fan, MotionEvent.ACTION_DOWN, 300, fan.getHeight() - 20, down);
        touch(fan, MotionEvent.ACTION_MOVE, 250, fan.getHeight() - 20, down);
        touch(fan, MotionEvent.ACTION_UP, 200, fan.getHeight() - 20, down);
        waitFor(() -> fan.scrollOffset < dragged);
        // until the fling has died down
        int[] last = {Integer.MIN_VALUE};
        waitFor(() -> {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            boolean still = last[0] == fan.scrollOffset;
            last[0] = fan.scrollOffset;
            return still;
        });

        // The strip: a touch three quarters along centres the fan there
        FanDeckScroll strip = main.fanDeckScroll;
        // Tapping three quarters along the strip must select a page within one of pages * 3 / 4 in
        // integer arithmetic: with 30 pages that is 90 / 4 = 22, so 21 to 23 pass.
        int pages = DeckState.getInstance().getActivePalette().getPages().size();
        int before = fan.scrollOffset;
        tap(strip, strip.getWidth() * 0.75f, strip.getHeight() / 2f);
        assertTrue(Math.abs(DeckState.getInstance().getSelectionPosition() - pages * 3 / 4) <= 1);
        assertNotEquals(before, fan.scrollOffset);

        // A tapped page opens the list at that page
        int[] tapped = new int[1];
        // The replacement listener forwards both calls to a SelectionCallback for the activity, so
        // the app behaves as before while the test records the selection position at onComplete; a
        // one-element array is used because the anonymous class can only capture effectively final
        // locals.
        PageChangeListener selection = new SelectionCallback(main);
        fan.setListener(new PageChangeListener() {
            @Override
            public void onPageChanged(int page) {
                selection.onPageChanged(page);
            }

            @Override
            public void onComplete() {
                tapped[0] = DeckState.getInstance().getSelectionPosition();
                selection.onComplete();
            }
        });
        tap(fan, fan.getWidth() * 0.5f, fan.getHeight() * 0.3f);
        assertEquals(ViewMode.FAN_DECK_LIST, MyPantoneMain.currentMode);
        assertEquals(1, main.mainFlipper.getDisplayedChild());
        // Layout is forced so the first and last visible positions are filled in before they are
        // compared with the tapped page.
        firstPage(main.fanDeckList);
        assertTrue(tapped[0] > 0);
        assertTrue(main.fanDeckList.getFirstVisiblePosition() <= tapped[0] && tapped[0] <= main.fanDeckList.getLastVisiblePosition());
    }

    @Test
    public void listScrollsThePagesAndATappedSwatchOpensItsDetails() throws Exception {
        MyPantoneMain main = startMain();
        openList(main);
        View page = firstPage(main.fanDeckList);
        long down = SystemClock.uptimeMillis();
        // The finger moves up from y 380 to 40 in 20-pixel steps, scrolling the list onward; the
        // selection position must then follow the first visible page.
        touch(main.fanDeckList, MotionEvent.ACTION_DOWN, 160, 380, down);
        for (int y = 360; y >= 40; y -= 20) {
            touch(main.fanDeckList, MotionEvent.ACTION_MOVE, 160, y, down);
        }
        touch(main.fanDeckList, MotionEvent.ACTION_UP, 160, 40, down);
        assertTrue(main.fanDeckList.getFirstVisiblePosition() > 0);
        assertEquals(main.fanDeckList.getFirstVisiblePosition(), DeckState.getInstance().getSelectionPosition());

        // Swatch 3 of the first visible page opens COLOR mode with that colour selected.
        PaletteColor color = openColor(main, 3);
        assertEquals(ViewMode.COLOR, MyPantoneMain.currentMode);
        assertEquals(color, DeckState.getInstance().getSelectedColor());
    }

    @Test
    public void colourDetailsShowTheColourItsPageAndOpenTheFullScreenColour() throws Exception {
        MyPantoneMain main = startMain();
        PaletteColor color = openColor(main, 2);
        // Child 3 of the flipper is the details screen, and its name text shows the opened colour.
        assertEquals(3, main.mainFlipper.getDisplayedChild());
        assertEquals(color.getName(), ((android.widget.TextView) main.findViewById(R.id.detailsColorName)).getText().toString());

        // A swatch of the colour's deck page opens that colour; the page shows its colours in order
        FanDeckPageView deckPage = (FanDeckPageView) main.findViewById(R.id.colorFanDeckPage);
        // The page view's private items list is read by reflection; ids rising by one from the
        // first item show the page holds consecutive library colours.
        List shown = org.robolectric.util.ReflectionHelpers.getField(deckPage, "items");
        for (int i = 1; i < shown.size(); i++) {
            assertEquals(((PaletteColor) shown.get(0)).getId() + i, ((PaletteColor) shown.get(i)).getId());
        }
        tap(deckPage, swatchX(deckPage, 0, 7), deckPage.getHeight() / 2f);
        // After tapping the page's first swatch the selection is no longer equal to the opened
        // colour but has the same centroid.
        assertNotEquals(color, DeckState.getInstance().getSelectedColor());
        assertEquals(color.getCentroid(), DeckState.getInstance().getSelectedColor().getCentroid());
        // A finger lifted far left of the page hits no swatch
        long down = SystemClock.uptimeMillis();
        // DOWN over swatch 1 and UP a full page width left of the view; the check only asserts the
        // mode stays COLOR.
        touch(deckPage, MotionEvent.ACTION_DOWN, swatchX(deckPage, 1, 7), deckPage.getHeight() / 2f, down);
        touch(deckPage, MotionEvent.ACTION_UP, -deckPage.getWidth(), deckPage.getHeight() / 2f, down);
        assertEquals(ViewMode.COLOR, MyPantoneMain.currentMode);

        // A double tap on the patch opens the colour full screen
        View patch = main.findViewById(R.id.detailsPatch);
        tap(patch, 50, 50);
        // The second tap comes 100 ms of looper time after the first, close enough to count as a
        // double tap on the patch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(patch, 50, 50);
        Intent fullScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(ColorDetailsFullscreenActivity.class.getName(), fullScreen.getComponent().getClassName());
        // The full-screen intent carries the selected colour's id under ColorId; -1 would mean the
        // extra is missing.
        assertEquals(DeckState.getInstance().getSelectedColor().getId(), fullScreen.getIntExtra("ColorId", -1));
    }

    @Test
    public void harmoniesAndCrossReferencesListLibraryColoursThatOpenTheirDetails() throws Exception {
        MyPantoneMain main = startMain();
        openColor(main, 4);
        main.findViewById(R.id.harmonyButton).performClick();
        // The harmony adapter is set later than the click, so the test waits for it; child 4 of
        // the flipper is then the harmony screen.
        waitFor(() -> main.harmonyList.getAdapter() != null);
        assertEquals(4, main.mainFlipper.getDisplayedChild());
        HarmonyAdapter adapter = (HarmonyAdapter) main.harmonyList.getAdapter();
        // For the colour at swatch 4 the adapter must hold two cross-references and one
        // complement.
        assertEquals(2, adapter.getCrossReferences().size());
        List complements = adapter.getHarmonies(HarmonyType.eComplement);
        assertEquals(1, complements.size());

        // Position 7 of the adapter is taken to be the complement row, a ColorGridView; it is
        // measured to 320 wide with free height and laid out at that size.
        View complementRow = adapter.getView(7, null, main.harmonyList);
        complementRow.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        complementRow.layout(0, 0, 320, complementRow.getMeasuredHeight());
        ColorGridView grid = (ColorGridView) complementRow;
        // Drawing onto a bitmap of the grid's size comes before reading the private gridLeft
        // field, which the test uses as the left edge of the first cell.
        grid.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, grid.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        int gridLeft = org.robolectric.util.ReflectionHelpers.getField(grid, "gridLeft");
        // Five pixels right of gridLeft and ten down hits the first complement, which becomes the
        // selected colour in COLOR mode.
        tap(grid, gridLeft + 5, 10);
        assertEquals(ViewMode.COLOR, MyPantoneMain.currentMode);
        assertEquals(complements.get(0), DeckState.getInstance().getSelectedColor());
    }

    @Test
    public void searchListsTheActiveDecksMatchesAndOpensOne() throws Exception {
        MyPantoneMain main = startMain();
        main.findViewById(R.id.functionButton2).performClick();
        assertEquals(ViewMode.SEARCH, MyPantoneMain.currentMode);
        EditText search = (EditText) main.findViewById(R.id.searchEdit);
        search.setText("Lime");
        // This search runs from the keyboard's search action; the second one below uses the search
        // button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) main.findViewById(R.id.searchFanDeckList);
        int found = 0;
        int lastId = 0;
        // Results are FanDeckPage items whose colour lists hold null in unused slots; every
        // non-null colour must have a label starting with Lime and a strictly higher id than the
        // one before, and seven must be found in total.
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            for (Object color : ((FanDeckPage) results.getAdapter().getItem(i)).getColors()) {
                if (color != null) {
                    assertTrue(((PaletteColor) color).getLabel().startsWith("Lime"));
                    // In page and row order
                    assertTrue(((PaletteColor) color).getId() > lastId);
                    lastId = ((PaletteColor) color).getId();
                    found++;
                }
            }
        }
        assertEquals(7, found);

        search.setText("S 1601");
        main.findViewById(R.id.searchButton).performClick();
        View page = firstPage(results);
        // The result page is tapped at its first swatch with AppResources.swatchesPerRow as the
        // count, which must select S 1601.
        tap(page, swatchX(page, 0, AppResources.swatchesPerRow), page.getHeight() / 2f);
        assertEquals(ViewMode.COLOR, MyPantoneMain.currentMode);
        assertEquals("S 1601", DeckState.getInstance().getSelectedColor().getName());
    }

    @Test
    public void choosingAFanDeckMakesItActiveAndRemembersIt() throws Exception {
        MyPantoneMain main = startMain();
        main.findViewById(R.id.functionButton1).performClick();
        // functionButton1 starts the deck picker for a result; that same intent builds the picker
        // so it gets the same extras.
        Intent select = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FanDeckSelectActivity.class.getName(), select.getComponent().getClassName());

        FanDeckSelectActivity picker = Robolectric.buildActivity(FanDeckSelectActivity.class, select).setup().get();
        ListView decks = (ListView) picker.findViewById(R.id.fanDeckList);
        // Clicking position 2 must finish the picker; its result code and intent are then handed
        // back to the main activity by hand.
        decks.performItemClick(null, 2, decks.getAdapter().getItemId(2));
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "Pastel Guide".equals(((android.widget.TextView) main.findViewById(R.id.fanDeckText)).getText().toString()));
        // Position 2 in the picker gives deck id 3, Pastel Guide, and the id is stored under
        // ActiveFandeck in MyPantonePreferences.
        assertEquals(3, DeckState.getInstance().getActiveFanDeckId());
        assertEquals(3, main.getSharedPreferences("MyPantonePreferences", 0).getInt("ActiveFandeck", -1));
    }

    @Test
    public void coloursDraggedOntoThePaletteBarAreKeptPerRow() throws Exception {
        MyPantoneMain main = startMain();
        // Clearing first makes every slot null, so only the drops below fill them.
        DeckState.getInstance().clearSelectedColors();
        SelectionPage bar = (SelectionPage) main.findViewById(R.id.selectionPage);
        openList(main);
        View page = firstPage(main.fanDeckList);
        PaletteColor listColor = (PaletteColor) ((FanDeckPage) DeckState.getInstance().getActivePalette().getPages()
                .get(main.fanDeckList.getFirstVisiblePosition())).getColors().get(1);
        drag(page, swatchX(page, 1, 7), page.getHeight() / 2f, bar);
        // A drop in the middle of the bar fills slot 2 of the current row and one at 95 percent of
        // its width fills slot 4, which fits five equal slots (40 to 60 and 80 to 100 percent).
        assertEquals(listColor, DeckState.getInstance().getSelectedColors().get(2));
        // The right end of the bar's last slot takes a colour too, and the drag overlay goes
        drag(page, swatchX(page, 1, 7), page.getHeight() / 2f, bar, bar.getWidth() * 0.95f);
        assertEquals(listColor, DeckState.getInstance().getSelectedColors().get(4));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.dragPanel).getVisibility());

        // From the details patch, into the second row
        openColor(main, 5);
        PaletteColor patchColor = DeckState.getInstance().getSelectedColor();
        SelectionNavigator navigator = (SelectionNavigator) main.findViewById(R.id.selectionNavigator);
        // A tap near the navigator's bottom edge switches to row 1, so the patch drop fills slot 2
        // of that row; the tap near its top further down switches back to row 0.
        tap(navigator, 10, navigator.getHeight() - 5);
        assertEquals(1, DeckState.getInstance().getSelectedRow());
        drag(main.findViewById(R.id.detailsPatch), 40, 40, bar);
        assertEquals(patchColor, DeckState.getInstance().getSelectedColors().get(2));

        // Kept across a restart: the stored file is read back
        String stored = new String(java.nio.file.Files.readAllBytes(main.getFileStreamPath("selectedColors").toPath()));
        // The file holds tab-separated ids with -1 for an empty slot, so row 0 starts with two
        // empty slots and then the list colour in slot 2.
        assertTrue(stored.startsWith("-1\t-1\t" + listColor.getId() + "\t"));

        // A tapped slot opens its colour; delete clears the row
        tap(navigator, 10, 5);
        // With row 0 shown, tapping the bar's middle opens its slot-2 colour in COLOR mode.
        tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals(listColor, DeckState.getInstance().getSelectedColor());
        assertEquals(ViewMode.COLOR, MyPantoneMain.currentMode);
        shadowOf(main).clickMenuItem(R.id.deleteMenu);
        for (Object slot : DeckState.getInstance().getSelectedColors()) {
            assertNull(slot);
        }
        // and the row stays cleared after a restart
        DeckState.getInstance().restoreState(main);
        // restoreState rereads the saved state, so a row cleared only in memory would show its
        // colours again here.
        for (Object slot : DeckState.getInstance().getSelectedColors()) {
            assertNull(slot);
        }
    }

    @Test
    public void pickedImageShowsTheNearestColourAndItsPaletteFillsTheRow() throws Exception {
        MyPantoneMain main = startMain();
        // Cleared so the extracted palette is the only source of slot values.
        DeckState.getInstance().clearSelectedColors();
        main.findViewById(R.id.imageButton).performClick();
        // The screen is drawn once, as a device would
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        main.findViewById(R.id.functionButton2).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageSelectionActivity.class.getName(), pick.intent.getComponent().getClassName());
        // In image mode functionButton2 starts ImageSelectionActivity for a result with request
        // code 104.
        assertEquals(104, pick.requestCode);

        // An image of two library colours, the first covering more of it
        List colors = DeckState.getInstance().getActivePalette().getAllColors();
        PaletteColor first = (PaletteColor) colors.get(3);
        PaletteColor second = (PaletteColor) colors.get(40);
        // 400 by 300 pixels: x below 280, 70 percent of the image, takes the first colour's
        // display RGB and the remaining 30 percent the second.
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                image.setPixel(x, y, x < 280 ? first.getDisplayRgb() : second.getDisplayRgb());
            }
        }
        java.io.File file = new java.io.File(main.getCacheDir(), "picked.png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The saved file's path returns in the ImagePath extra of an OK result, as the image
        // picker's result would.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("ImagePath", file.getPath()));

        // The deck has under 500 colours: a warning first, then the colours found
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ImageExtractionWarningDialog);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dismissButton).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ExtractColorsDialog);
        ExtractColorsDialog found = (ExtractColorsDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Exactly two colours are found, ordered by how much of the image they cover: first, then
        // second.
        assertEquals(2, found.colors.size());
        assertEquals(first.getId(), ((PaletteColor) found.colors.get(0)).getId());
        assertEquals(second.getId(), ((PaletteColor) found.colors.get(1)).getId());
        found.findViewById(R.id.buttonOkAlert).performClick();
        // Confirming puts second into slot 1 of the current row, and the progress bar is hidden
        // afterwards.
        assertEquals(second.getId(), ((PaletteColor) DeckState.getInstance().getSelectedColors().get(1)).getId());
        assertEquals(View.INVISIBLE, main.progressBar.getVisibility());
        // The picture still draws after the extraction
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));

        // Touching the image shows the nearest colour in the magnifier
        MagnifiableImageView view = main.image;
        long down = SystemClock.uptimeMillis();
        int[] at = {view.getWidth() / 4, view.getHeight() / 2 + 40};
        // A quarter of the width lies in the first colour's region if the image spans the view;
        // the one-pixel MOVE starts the magnifier, which sets selectedSwatch later, hence the
        // wait.
        touch(view, MotionEvent.ACTION_DOWN, at[0], at[1], down);
        touch(view, MotionEvent.ACTION_MOVE, at[0] + 1, at[1], down);
        waitFor(() -> view.selectedSwatch != null && view.selectedSwatch.getId() == first.getId());
        touch(view, MotionEvent.ACTION_UP, at[0] + 1, at[1], down);
        assertEquals(first.getId(), view.selectedSwatch.getId());
        // Lifting the finger leaves no magnifier worker running
        assertNull(ReflectionHelpers.getField(view, "magnifierThread"));

        // The magnifier's thumbnail drags the colour onto the palette bar
        DeckState.getInstance().clearSelectedRow();
        // With the row emptied first, slot 2 can only be filled by this drop, which starts near
        // the view's top-right corner.
        drag(view, view.getWidth() - 5, 5, main.findViewById(R.id.selectionPage));
        assertEquals(first.getId(), ((PaletteColor) DeckState.getInstance().getSelectedColors().get(2)).getId());
    }

    @Test
    public void toolbarSwitchesModesAndBackWalksBack() throws Exception {
        MyPantoneMain main = startMain();
        main.findViewById(R.id.imageButton).performClick();
        assertEquals(ViewMode.IMAGE, MyPantoneMain.currentMode);
        // Image mode is flipper child 2 and swaps the image button to its active drawable and the
        // fan button to its passive one.
        assertEquals(2, main.mainFlipper.getDisplayedChild());
        assertEquals(R.drawable.image_active, shadowOf(main.findViewById(R.id.imageButton).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.fan_deck_passive, shadowOf(main.findViewById(R.id.fanDeckButton).getBackground()).getCreatedFromResId());
        main.findViewById(R.id.capsureButton).performClick();
        assertEquals(ViewMode.CAPSURE, MyPantoneMain.currentMode);
        assertEquals(6, main.mainFlipper.getDisplayedChild());
        // Back from Capsure returns to the fan; from colour details it steps to the list, then the
        // fan, and Back on the fan finishes the activity.
        main.onBackPressed();
        assertEquals(ViewMode.FAN_DECK_FAN, MyPantoneMain.currentMode);

        openColor(main, 0);
        main.onBackPressed();
        assertEquals(ViewMode.FAN_DECK_LIST, MyPantoneMain.currentMode);
        main.onBackPressed();
        assertEquals(ViewMode.FAN_DECK_FAN, MyPantoneMain.currentMode);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionsMenuOpensEachScreen() throws Exception {
        MyPantoneMain main = startMain();
        DeckState.getInstance().clearSelectedColors();
        shadowOf(main).clickMenuItem(R.id.sendMenuRoot);
        // With every slot empty, Send starts nothing and shows the no-colours toast instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.no_colors_in_palette), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // One colour in slot 0 is enough for Send to open its dialog.
        DeckState.getInstance().saveSelectedColor(0, (PaletteColor) DeckState.getInstance().getActivePalette().getAllColors().get(0));
        int[] items = {R.id.sendMenuRoot, R.id.new_features, R.id.viewInLayoutMenu, R.id.acknowledgements, R.id.settingsMenu};
        Class[] screens = {ShareOptionsDialog.class, NewFeaturesDialog.class, ViewInLayoutActivity.class, AcknowledgementsDialog.class, Preferences.class};
        // items and screens are parallel arrays: each menu item must start the class at the same
        // index, checked through the next started intent.
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
