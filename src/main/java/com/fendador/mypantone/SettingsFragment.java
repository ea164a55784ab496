/*
 * Settings screen built from the preferences resource, plus static helpers that read and write
 * default SharedPreferences for login, mail, display and analytics values. onCreate wires the
 * clear-palettes button, the login dialog and the analytics checkbox. onResume rebuilds the
 * color-management and profile entries from the calibration app and profile state each time the
 * screen is shown. Shared state lives in static fields of Preferences: the preference objects are
 * stored there so the listener classes can reach them, and the restartRequired, refreshRequired
 * and settingsChanged flags decide which controls are enabled.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Date;

public final class SettingsFragment extends PreferenceFragment {
    /**
     * Builds the default preferences file name from the package name; for example, com.example.app
     * gives com.example.app_preferences.
     */
    public static final String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * Both values go through one editor, and commit writes them synchronously, so a read straight
     * after sees them.
     */
    public static void saveMyPantoneLogin(Context context, String user, String password) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("mypantone_user", user);
        editor.putString("mypantone_password", password);
        editor.commit();
    }

    /**
     * All four mail values are stored as strings, including the port.
     */
    public static void saveMailSettings(Context context, String host, String port, String user, String password) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("mail_host", host);
        editor.putString("mail_port", port);
        editor.putString("mail_user", user);
        editor.putString("mail_password", password);
        editor.commit();
    }

    /**
     * Like the other boolean readers below, this returns true when the key has never been stored.
     */
    public static boolean isShowCover(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_cover", true);
    }

    public static boolean isFixedPagePositions(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fixed_page_positions", true);
    }

    public static boolean isPagesDisplaced(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pages_displaced", true);
    }

    /**
     * ClearPalettesClickListener, ColorTrueChangeListener and refreshColorFlags check this before
     * logging to Flurry, while AnalyticsChangeListener logs either way.
     */
    public static boolean isAnalyticsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("analytics_activated", true);
    }

    /**
     * Resets the color state in Preferences first, then reloads restartRequired and
     * refreshRequired from storage. The Flurry event fires only when restartRequired,
     * settingsChanged and analytics are all true.
     */
    public static void refreshColorFlags(Context context) {
        Preferences.resetColorTrueState();
        Preferences.restartRequired = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("color_true_first_launch", true);
        if (Preferences.restartRequired && Preferences.settingsChanged && isAnalyticsEnabled(context)) {
            com.flurry.android.FlurryAgent.logEvent("EventUserHasColorTRUE");
        }
        Preferences.refreshRequired = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("color_management_activated", true);
    }

    /**
     * Has a side effect: it reloads refreshRequired and restartRequired from storage before
     * testing them. It returns true only if settingsChanged is set and at least one stored flag is
     * true; for example, settingsChanged true, color_management_activated false and
     * color_true_first_launch true gives true.
     */
    public static boolean isColorSupportEnabled(Context context) {
        Preferences.refreshRequired = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("color_management_activated", true);
        Preferences.restartRequired = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("color_true_first_launch", true);
        if (Preferences.settingsChanged && (Preferences.refreshRequired || Preferences.restartRequired)) {
            return true;
        }
        return false;
    }

    /**
     * The mail readers fall back to a fixed host name and port 465; the user and password fall
     * back to an empty string.
     */
    public static String getMailHost(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mail_host", "smtp.gmail.com");
    }

    public static String getMailPort(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mail_port", "465");
    }

    public static String getMailUser(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mail_user", "");
    }

    public static String getMailPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mail_password", "");
    }

    /**
     * An empty string means no login is stored, which updateUserSummary depends on.
     */
    public static String getMyPantoneUser(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mypantone_user", "");
    }

    public static String getMyPantonePassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mypantone_password", "");
    }

    /**
     * Shows the not-set text when no user is stored. Otherwise it shows the localized user label,
     * a colon and the name; for example, a label of User and a name of demo gives "User: demo".
     * SettingsRefreshListener calls this when the login dialog's callback fires.
     */
    final void updateUserSummary(Context context) {
        String user = getMyPantoneUser(context);
        // Requires the resource to define mypantone_config as a DialogPreference, or the cast
        // fails.
        DialogPreference preference = (DialogPreference) findPreference("mypantone_config");
        if (user.equals("")) {
            preference.setSummary(R.string.not_set);
        } else {
            preference.setSummary(getResources().getString(R.string.user) + ": " + user);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource must be loaded first, because findPreference returns nothing until it is.
        addPreferencesFromResource(R.layout.preferences);
        // Uses Preferences.appContext, so that context must be set before the fragment is created.
        Preferences.restartRequired = PreferenceManager.getDefaultSharedPreferences(Preferences.appContext).getBoolean("color_true_first_launch", true);
        ((ButtonPreference) findPreference("clear_palettes")).setClickListener(new ClearPalettesClickListener(this));
        ((MyPantoneDialogPreference) findPreference("mypantone_config")).setCallback(new SettingsRefreshListener(this));
        updateUserSummary(Preferences.appContext);
        // The about entry is disabled, so it shows its value but cannot be opened for editing.
        Preferences.hostPreference = (EditTextPreference) findPreference("about_preference");
        Preferences.hostPreference.setEnabled(false);
        // The analytics checkbox is stored in Preferences so that AnalyticsChangeListener can set
        // it directly.
        Preferences.secondCheckPreference = (CheckBoxPreference) findPreference("analytics_activated");
        Preferences.secondCheckPreference.setOnPreferenceChangeListener(new AnalyticsChangeListener(this));
    }

    @Override
    public final void onResume() {
        // Starts true and becomes false when the calibration app is installed, which disables the
        // entry under get_color_true_preference_key.
        boolean enabled = true;
        super.onResume();
        // With the calibration app installed and profile data present below API 24, the color
        // state is reset and restartRequired is reloaded, so the check below sees the stored
        // value.
        if (Preferences.profileManager.isCalibrationAppInstalled() && Preferences.profileManager.hasProfileData() && Build.VERSION.SDK_INT < 24) {
            Preferences.resetColorTrueState();
            Preferences.restartRequired = PreferenceManager.getDefaultSharedPreferences(Preferences.appContext).getBoolean("color_true_first_launch", true);
        }
        Preferences.firstCheckPreference = (CheckBoxPreference) findPreference("color_management_activated");
        // When restartRequired and settingsChanged are both set below API 24, the color checkbox
        // is enabled and checked, and color_true_first_launch is cleared in storage. The static
        // restartRequired is not changed here, so it stays true until it is reloaded. If
        // settingsChanged is false, the checkbox is disabled and unchecked; any other case leaves
        // the checkbox as it was.
        if (Preferences.restartRequired && Preferences.settingsChanged && Build.VERSION.SDK_INT < 24) {
            Preferences.firstCheckPreference.setEnabled(true);
            Preferences.firstCheckPreference.setChecked(true);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Preferences.appContext).edit();
            editor.putBoolean("color_true_first_launch", false);
            editor.commit();
        } else if (!Preferences.settingsChanged) {
            Preferences.firstCheckPreference.setEnabled(false);
            Preferences.firstCheckPreference.setChecked(false);
        }
        // Both listeners are set again on every resume, replacing the ones from the previous
        // resume.
        Preferences.firstCheckPreference.setOnPreferenceClickListener(new ConfigDialogClickListener(this));
        Preferences.firstCheckPreference.setOnPreferenceChangeListener(new ColorTrueChangeListener(this));
        // The entry under creation_date_preference_key is made read-only here and gets the profile
        // date as its summary at the end of this method.
        Preferences.portPreference = (ActionableEditTextPreference) findPreference(getString(R.string.creation_date_preference_key));
        Preferences.portPreference.setEnabled(false);
        // The entry under get_color_true_preference_key starts with ProfileActionClickListener and
        // is enabled only when the calibration app is absent; the branches below can retarget it.
        Preferences.usernamePreference = (ActionableEditTextPreference) findPreference(getString(R.string.get_color_true_preference_key));
        ActionableEditTextPreference colorTruePreference = Preferences.usernamePreference;
        if (Preferences.profileManager.isCalibrationAppInstalled()) {
            enabled = false;
        }
        colorTruePreference.setEnabled(enabled);
        Preferences.usernamePreference.setOnPreferenceClickListener(new ProfileActionClickListener(this));
        // App installed without profile data: this shows the create-profile text, enables the
        // entry and makes a click launch the calibration app. App installed with data and a
        // profile date: this shows the ready title, a summary that differs from API 24 on, and the
        // entry stays disabled. Otherwise the title and summary stay as the resource defines them.
        if (Preferences.profileManager.isCalibrationAppInstalled() && !Preferences.profileManager.hasProfileData()) {
            Preferences.usernamePreference.setTitle(getString(R.string.create_profile_title));
            Preferences.usernamePreference.setSummary(getString(R.string.create_profile_summary));
            Preferences.usernamePreference.setEnabled(true);
            Preferences.usernamePreference.setOnPreferenceClickListener(new CalibrationLaunchClickListener(this));
        } else if (Preferences.profileManager.isCalibrationAppInstalled() && Preferences.profileManager.hasProfileData() && Preferences.profileManager.getProfileDate() != null) {
            Preferences.usernamePreference.setTitle(getString(R.string.color_management_good_to_go_title));
            if (Build.VERSION.SDK_INT < 24) {
                Preferences.usernamePreference.setSummary(getString(R.string.color_management_good_to_go_summary));
            } else {
                Preferences.usernamePreference.setSummary(getString(R.string.color_management_disabled_for_nougat));
            }
        }
        Date profileDate = Preferences.profileManager.getProfileDate();
        if (profileDate != null) {
            // Formats as day, short month name, year and 24-hour time in GMT with GMT appended, so
            // the time shown does not depend on the device time zone; the month name follows the
            // default locale.
            SimpleDateFormat gmtFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Preferences.portPreference.setSummary(gmtFormat.format(profileDate) + " GMT");
        }
    }
}
