/*
 * Robolectric tests that drive the app's secondary screens: settings, the colour-management
 * entries, the new-features tour, the layout board, the full-screen colour and the image picker.
 * Most tests start the main screen with MainScreenTest.startMain, seed the DeckState singleton,
 * click a menu item and build the screen from the intent that click started. Only screens opened
 * through openFromMenu are kept in opened and torn down by leave; screens a test builds directly
 * are left running. Selected colours and shared preferences are the state these tests set up and
 * read back.
 */
package com.fendador.mypantone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /** The media provider's file scan, which gives a scanned file a content address. */
    public static final class MediaScan extends android.content.ContentProvider {
        /**
         * Answers every call, whatever its method name, with a bundle holding one fixed content
         * Uri under EXTRA_STREAM. The image-selection test registers it under
         * MediaStore.AUTHORITY, so a call to that authority during the camera flow gets this
         * bundle back.
         */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded; every other operation below
            // answers null or 0, so only call carries data.
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Controller of the latest screen built by openFromMenu. The tour test recreates through it,
     * so after recreate it holds the new instance, and leave destroys that one.
     */
    private org.robolectric.android.controller.ActivityController<? extends Activity> opened;

    /** Leaves the screen opened, as a user does: its drop targets go with it. */
    @org.junit.After
    public void leave() {
        // Null in tests that never call openFromMenu, such as the full-screen and image-selection
        // tests.
        if (opened != null) {
            opened.pause().stop().destroy();
        }
    }

    /** The screen the main screen's menu item opens. */
    private <T extends Activity> T openFromMenu(MyPantoneMain main, int item, Class<T> screen) {
        // The menu handler's started intent is captured and its class name is checked before
        // building, because buildActivity would otherwise build the requested class from an intent
        // meant for another screen.
        shadowOf(main).clickMenuItem(item);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened = controller;
        return controller.get();
    }

    private static SettingsFragment settings(Preferences preferences) {
        // Idling the main looper lets pending work posted while Preferences started run before the
        // fragment is looked up under the content id.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) preferences.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Opens a dialog preference and presses OK after filling its fields in order. */
    private static void fillDialog(Preference preference, String... values) {
        // onClick is protected on Preference, hence the reflective call; the latest dialog shown
        // is taken to be the one this click opened.
        ReflectionHelpers.callInstanceMethod(preference, "onClick");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two values mean the login layout (mail, password); any other count uses the four
        // mail-server fields. For example, ("mail.example.org", "587", "ana", "pw") fills host,
        // port, username and password in that order, and more than four values would overrun ids.
        int[] ids = values.length == 2 ? new int[] {R.id.mailEdit, R.id.passwordEdit}
                : new int[] {R.id.hostEdit, R.id.portEdit, R.id.usernameEdit, R.id.passwordEdit};
        for (int i = 0; i < values.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        // Idling after the OK click runs posted work, so callers read the saved values and the
        // refreshed summary.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsClearPalettesAndKeepLoginMailAndAnalytics() throws Exception {
        MyPantoneMain main = MainScreenTest.startMain();
        // Seeds slot 1 with the sixth colour so clear_palettes has something to remove.
        DeckState.getInstance().saveSelectedColor(1, (PaletteColor) DeckState.getInstance().getActivePalette().getAllColors().get(5));
        Preferences preferences = openFromMenu(main, R.id.settingsMenu, Preferences.class);
        SettingsFragment fragment = settings(preferences);

        ((ButtonPreference) fragment.findPreference("clear_palettes")).onClick(null);
        assertNull(DeckState.getInstance().getSelectedColors().get(1));

        // Before any login is saved the summary is the not_set string; after the dialog it becomes
        // "User: " followed by the saved address.
        Preference login = fragment.findPreference("mypantone_config");
        assertEquals(main.getString(R.string.not_set), login.getSummary().toString());
        fillDialog(login, "ana@example.org", "s3cret");
        assertEquals("ana@example.org", SettingsFragment.getMyPantoneUser(main));
        assertEquals("s3cret", SettingsFragment.getMyPantonePassword(main));
        assertEquals("User: ana@example.org", login.getSummary().toString());

        fillDialog(fragment.findPreference("mail_settings"), "mail.example.org", "587", "ana", "pw");
        assertEquals(Arrays.asList("mail.example.org", "587", "ana", "pw"), Arrays.asList(SettingsFragment.getMailHost(main),
                SettingsFragment.getMailPort(main), SettingsFragment.getMailUser(main), SettingsFragment.getMailPassword(main)));

        // Analytics starts enabled, and one click on its entry turns it off.
        assertTrue(SettingsFragment.isAnalyticsEnabled(main));
        ReflectionHelpers.callInstanceMethod(fragment.findPreference("analytics_activated"), "onClick");
        assertFalse(SettingsFragment.isAnalyticsEnabled(main));
    }

    @Test
    public void colourManagementEntriesShowTheirStateAndActions() throws Exception {
        MyPantoneMain main = MainScreenTest.startMain();
        Preferences preferences = openFromMenu(main, R.id.settingsMenu, Preferences.class);
        SettingsFragment fragment = settings(preferences);
        // No calibration app: the entry offers it from the store
        Preference getProfile = fragment.findPreference(main.getString(R.string.get_color_true_preference_key));
        // With no calibration package installed, this entry stays enabled and offers the app from
        // the store, while the colour-management checkbox is disabled.
        assertTrue(getProfile.isEnabled());
        // performClick(PreferenceScreen) is not public, so it is called reflectively with its
        // parameter type named, as a tap on the screen would call it.
        ReflectionHelpers.callInstanceMethod(getProfile, "performClick", ReflectionHelpers.ClassParameter.from(android.preference.PreferenceScreen.class, fragment.getPreferenceScreen()));
        assertEquals("market://details?id=com.fendador.mobiledisplaycalibration", shadowOf(preferences).getNextStartedActivity().getDataString());
        assertFalse(fragment.findPreference("color_management_activated").isEnabled());

        // With the calibration app and its profile data, API 35 shows colour management as disabled
        PackageInfo calibration = new PackageInfo();
        calibration.packageName = "com.fendador.mobiledisplaycalibration";
        // Both the installed package and the profile file under external storage are set up before
        // the state is checked again.
        shadowOf(main.getPackageManager()).installPackage(calibration);
        File data = new File(Environment.getExternalStorageDirectory(), "fendador/iccprofiles/profileData.xml");
        data.getParentFile().mkdirs();
        data.createNewFile();
        // A fresh Preferences screen is built to read the new state; it is not kept in opened, so
        // leave does not destroy it.
        Preferences again = Robolectric.buildActivity(Preferences.class).setup().get();
        fragment = settings(again);
        getProfile = fragment.findPreference(main.getString(R.string.get_color_true_preference_key));
        assertEquals(main.getString(R.string.color_management_disabled_for_nougat), getProfile.getSummary().toString());

        // The colour-management entry reloads the decks and closes the settings
        CheckBoxPreference management = (CheckBoxPreference) fragment.findPreference("color_management_activated");
        // Calling the click listener directly runs the reload without toggling the checkbox's
        // checked state.
        management.getOnPreferenceClickListener().onPreferenceClick(management);
        MainScreenTest.waitFor(() -> again.isFinishing());
        assertTrue(DeckState.getInstance().getActivePalette().getAllColors().size() > 50);
    }

    @Test
    public void newFeaturesTourPagesFollowTheBulletsAndCloseFinishes() throws Exception {
        MyPantoneMain main = MainScreenTest.startMain();
        NewFeaturesDialog tour = openFromMenu(main, R.id.new_features, NewFeaturesDialog.class);
        // The tour has two pages, and the first page's bullet starts active.
        assertEquals(2, tour.pager.getAdapter().getCount());
        assertEquals(R.drawable.bullet_active, shadowOf(tour.pageOneIndicator.getDrawable()).getCreatedFromResId());

        // getCreatedFromResId tells which drawable each indicator holds: tapping the second bullet
        // moves the pager to item 1 and swaps the active and plain bullets.
        MainScreenTest.tap(tour.pageTwoIndicator, 5, 5);
        assertEquals(1, tour.pager.getCurrentItem());
        assertEquals(R.drawable.bullet_active, shadowOf(tour.pageTwoIndicator.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bullet, shadowOf(tour.pageOneIndicator.getDrawable()).getCreatedFromResId());
        // Changing the page in code also updates the bullets once the looper idles, so the
        // indicators follow page changes, not only taps.
        tour.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.bullet_active, shadowOf(tour.pageOneIndicator.getDrawable()).getCreatedFromResId());

        // Recreated, as after a rotation: each page keeps its own content
        opened.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        tour = (NewFeaturesDialog) opened.get();
        assertEquals(2, tour.getSupportFragmentManager().getFragments().size());
        for (Object page : tour.getSupportFragmentManager().getFragments()) {
            NewFeaturesPageFragment fragment = (NewFeaturesPageFragment) page;
            // Page number 0 expects one title and any other number the second, so each restored
            // fragment must show the header matching its own argument.
            int title = fragment.getArguments().getInt("new_feature_page_number") == 0 ? R.string.colorTrueAwareTitle : R.string.capsureIntegrationTitle;
            assertEquals(main.getString(title), fragment.headerView.getText().toString());
        }

        tour.closeButton.performClick();
        assertTrue(tour.isFinishing());
    }

    @Test
    public void viewInLayoutShowsThePatchesOnAChosenBackground() throws Exception {
        MyPantoneMain main = MainScreenTest.startMain();
        // Clearing first and seeding slot 0 leaves exactly one selected colour, so the board holds
        // one patch.
        DeckState.getInstance().clearSelectedColors();
        DeckState.getInstance().saveSelectedColor(0, (PaletteColor) DeckState.getInstance().getActivePalette().getAllColors().get(5));
        ViewInLayoutActivity layout = openFromMenu(main, R.id.viewInLayoutMenu, ViewInLayoutActivity.class);
        PatchArrangeView board = (PatchArrangeView) layout.findViewById(R.id.patchArrangeView);
        // patchList is private to the board and is read by reflection.
        assertEquals(1, ((java.util.List) ReflectionHelpers.getField(board, "patchList")).size());
        assertTrue(((ImageView) layout.findViewById(R.id.backgroundImage)).getDrawable() != null);

        layout.findViewById(R.id.backgroundButton).performClick();
        BackgroundSelectionDialog choice = (BackgroundSelectionDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) choice.findViewById(R.id.backgroundGrid);
        // Six backgrounds are offered; picking position 3 stores 3 under background_index (-1
        // would mean nothing stored) and dismisses the dialog.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 3);
        assertEquals(3, layout.getSharedPreferences(SettingsFragment.getPrefsName(layout), 0).getInt("background_index", -1));
        assertFalse(choice.isShowing());

        // A patch dragged on the board stays where it is dropped
        board.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, board.getWidth()),
                Math.max(1, board.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        PatchPlacement patch = (PatchPlacement) ((java.util.List) ReflectionHelpers.getField(board, "patchList")).get(0);
        // Touching 5 pixels inside the patch's top-left corner makes the down event land on it.
        int x = patch.getPosX() + 5;
        int y = patch.getPosY() + 5;
        long down = android.os.SystemClock.uptimeMillis();
        MainScreenTest.touch(board, MotionEvent.ACTION_DOWN, x, y, down);
        MainScreenTest.touch(board, MotionEvent.ACTION_MOVE, x + 60, y + 80, down);
        MainScreenTest.touch(board, MotionEvent.ACTION_UP, x + 60, y + 80, down);
        PatchPlacement moved = (PatchPlacement) ((java.util.List) ReflectionHelpers.getField(board, "patchList")).get(0);
        assertNotEquals(x - 5, moved.getPosX());
        // The board centres the dropped patch on the finger: a patch at x 100 is touched at 105
        // and dropped at 165; with patchWidth 40 its new x must be 165 - 20 = 145, give or take
        // one pixel.
        assertTrue(Math.abs(moved.getPosX() - (x + 60 - (int) ReflectionHelpers.getField(board, "patchWidth") / 2)) <= 1);
    }

    @Test
    public void fullScreenColourFillsTheScreenAndADoubleTapCloses() throws Exception {
        MyPantoneMain main = MainScreenTest.startMain();
        // The eighth colour is opened by its id and its page, passed as ColorId and FandeckId.
        PaletteColor color = (PaletteColor) DeckState.getInstance().getActivePalette().getAllColors().get(7);
        Intent intent = new Intent(main, ColorDetailsFullscreenActivity.class).putExtra("ColorId", color.getId())
                .putExtra("FandeckId", color.getPage());
        ColorDetailsFullscreenActivity full = Robolectric.buildActivity(ColorDetailsFullscreenActivity.class, intent).setup().get();
        ColorView view = (ColorView) full.findViewById(R.id.colorView);
        assertEquals(color.getId(), view.getColor().getId());
        MainScreenTest.tap(view, 40, 40);
        // Advancing the clock 100 ms puts the second tap well inside the platform's double-tap
        // window, so the pair counts as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MainScreenTest.tap(view, 40, 40);
        assertTrue(full.isFinishing());
    }

    @Test
    public void imageSelectionGivesBackThePickedOrTakenImagesPath() throws Exception {
        // Built directly, not through openFromMenu, so leave does not tear these screens down.
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        picker.findViewById(R.id.galleryButton).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        Uri picked = Uri.parse("content://gallery.example/images/7");
        // The cursor maps the picked content Uri to a file path in the DATA column; that path is
        // returned as the ImagePath extra and the picker finishes.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][] {{"/sdcard/DCIM/leaf.jpg"}});
        shadowOf(picker.getContentResolver()).setCursor(picked, cursor);
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(picker.isFinishing());
        assertEquals("/sdcard/DCIM/leaf.jpg", shadowOf(picker).getResultIntent().getStringExtra("ImagePath"));

        // Picked in landscape: the path waits for portrait, which recreates the screen
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<ImageSelectionActivity> turning = Robolectric.buildActivity(ImageSelectionActivity.class).setup();
        shadowOf(turning.get().getContentResolver()).setCursor(picked, cursor);
        // The same cursor serves a second read, so its rows are set again before this result
        // arrives.
        cursor.setResults(new Object[][] {{"/sdcard/DCIM/leaf.jpg"}});
        shadowOf(turning.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertFalse(turning.get().isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        turning.configurationChange();
        assertEquals("/sdcard/DCIM/leaf.jpg", shadowOf(turning.get()).getResultIntent().getStringExtra("ImagePath"));

        // The platform asks the media provider to scan a file handed to the camera
        Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
        ActivityController<ImageSelectionActivity> beforeCapture = Robolectric.buildActivity(ImageSelectionActivity.class).setup();
        // The camera feature is declared present so the camera button starts a capture.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        beforeCapture.get().findViewById(R.id.cameraButton).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(beforeCapture.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The process dies while the camera is in front; the screen comes back from its saved state
        android.os.Bundle saved = new android.os.Bundle();
        beforeCapture.pause().saveInstanceState(saved).stop();
        ImageSelectionActivity.cameraImageFile = null;
        ImageSelectionActivity camera = Robolectric.buildActivity(ImageSelectionActivity.class).setup(saved).get();
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        String taken = shadowOf(camera).getResultIntent().getStringExtra("ImagePath");
        // The photo path must sit under the public Pictures directory, start with
        // MyPantone/myPantoneImage and end with .jpg.
        assertTrue(taken, taken.startsWith(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyPantone/myPantoneImage").getPath()) && taken.endsWith(".jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }
}
