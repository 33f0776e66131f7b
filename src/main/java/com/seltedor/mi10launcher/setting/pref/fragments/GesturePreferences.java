/*
 * Shows the gesture settings screen: each gesture row opens AppChooserActivity for its preference
 * key, and each row's summary describes the action currently stored for that gesture.
 * refreshSummaries reads each stored action through LauncherPreferences and turns it into text
 * with applySummary. It runs at the end of onCreate and again on every resume, so choices made in
 * the chooser appear on return. A failure while building one summary falls back to action 0 for
 * that row only.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.gesture.AppChooserActivity;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.util.GestureActions;

import java.net.URISyntaxException;

public class GesturePreferences extends TrebuchetPreferenceFragment implements Preference.OnPreferenceChangeListener
{
    /**
     * Rows looked up in onCreate; any may be null when the XML lacks its key, and every use here
     * checks for that.
     */
    private Preference doubleTapPreference;
    private Preference pinchInPreference;
    private Preference pinchOutPreference;
    private Preference rotateCcwPreference;
    private Preference rotateCwPreference;
    private Preference swipeDownPreference;
    private Preference swipeUpPreference;
    private Preference twoFingersDownPreference;
    private Preference twoFingersUpPreference;

    /**
     * Only the preference key is passed on with the activity, so the key alone identifies the row
     * to the chooser.
     */
    public static void launchAppChooser(Activity activity, Preference preference) {
        AppChooserActivity.start(activity, preference.getKey());
    }

    /**
     * Picks the summary text by action number: 6 and 7 look up stored app or shortcut data, 101
     * uses the lock-screen string, and every other value indexes actionNames directly.
     */
    private static void applySummary(Context context, int action, String key, Preference preference, String[] actionNames)
    {
        if (action == 6)
        {
            // The stored value is split and element 2 becomes the summary. A null split leaves the
            // summary as it was, and a split with fewer than three parts throws, is swallowed, and
            // has the same result.
            String[] values = GestureActions.splitValues(LauncherPreferences.getGestureAppName(context, key));
            if (values != null) {
                try
                {
                    preference.setSummary(values[2]);
                }
                catch (Exception e) {}
            }
            return;
        }
        if (action == 7)
        {
            // This reads by preference.getKey(), not by the key argument the branch above uses.
            String shortcut = LauncherPreferences.getShortcutIntent(context, preference.getKey());
            String name;
            try
            {
                // The shortcut_extra_name extra names the shortcut; a missing extra or an
                // unparseable URI both fall back to actionNames[7]. Only URISyntaxException is
                // caught here, and any other exception from parsing reaches the caller's fallback.
                Intent intent = Intent.parseUri(shortcut, 0);
                name = intent.getStringExtra("shortcut_extra_name");
                if (name == null) {
                    name = actionNames[action];
                }
            }
            catch (URISyntaxException e)
            {
                name = actionNames[action];
            }
            preference.setSummary(name);
            return;
        }
        if (action == 101)
        {
            preference.setSummary(context.getResources().getString(R.string.shortcut_lock_screen));
            return;
        }
        // An action outside the array's range throws here, and the caller catches it and shows
        // actionNames[0]. For example, with eight entries, a stored 9 would end up showing entry
        // 0.
        preference.setSummary(actionNames[action]);
    }

    /**
     * Each block repeats one pattern: read the gesture's stored action, build its summary with the
     * key ending in _string, and on any exception rebuild it with action 0. The action-name array
     * is loaded once and shared by all nine rows.
     */
    private void refreshSummaries()
    {
        String[] actionNames = getResources().getStringArray(R.array.pref_guesture_action_entries);
        if (swipeDownPreference != null)
        {
            int action = LauncherPreferences.getSwipeDownGesture(getActivity());
            try
            {
                applySummary(getActivity(), action, "pref_guesture_swipe_down_string", swipeDownPreference, actionNames);
            }
            catch (Exception e)
            {
                // The fallback with action 0 shows actionNames[0]; if that also throws, the
                // exception leaves refreshSummaries.
                applySummary(getActivity(), 0, "pref_guesture_swipe_down_string", swipeDownPreference, actionNames);
            }
        }
        if (swipeUpPreference != null)
        {
            int action = LauncherPreferences.getSwipeUpGesture(getActivity());
            try
            {
                applySummary(getActivity(), action, "pref_guesture_swipe_up_string", swipeUpPreference, actionNames);
            }
            catch (Exception e)
            {
                applySummary(getActivity(), 0, "pref_guesture_swipe_up_string", swipeUpPreference, actionNames);
            }
        }
        if (pinchInPreference != null)
        {
            int action = LauncherPreferences.getPinchInGesture(getActivity());
            try
            {
                applySummary(getActivity(), action, "pref_guesture_pinch_in_string", pinchInPreference, actionNames);
            }
            catch (Exception e)
            {
                applySummary(getActivity(), 0, "pref_guesture_pinch_in_string", pinchInPreference, actionNames);
            }
        }
        if (pinchOutPreference != null)
        {
            int action = LauncherPreferences.getPinchOutGesture(getActivity());
            try
            {
                applySummary(getActivity(), action, "pref_guesture_pinch_out_string", pinchOutPreference, actionNames);
            }
            catch (Exception e)
            {
                applySummary(getActivity(), 0, "pref_guesture_pinch_out_string", pinchOutPreference, actionNames);
            }
        }
        if (doubleTapPreference != null)
        {
            int action = LauncherPreferences.getDesktopDoubleTapGesture(getActivity());
            try
            {
                applySummary(getActivity(), action, "pref_guesture_desktop_double_tap_string", doubleTapPreference, actionNames);
            }
            catch (Exception e)
            {
                applySummary(getActivity(), 0, "pref_guesture_desktop_double_tap_string", doubleTapPreference, actionNames);
            }
        }
        if (this.twoFingersUpPreference != null)
        {
            int action = LauncherPreferences.getTwoFingersUpGesture(getActivity());
            try
            {
                applySummary(getActivity(), action, "pref_guesture_two_fingers_up_string", this.twoFingersUpPreference, actionNames);
            }
            catch (Exception e)
            {
                applySummary(getActivity(), 0, "pref_guesture_two_fingers_up_string", this.twoFingersUpPreference, actionNames);
            }
        }
        if (twoFingersDownPreference != null)
        {
            int action = LauncherPreferences.getTwoFingersDownGesture(getActivity());
            try
            {
                applySummary(getActivity(), action, "pref_guesture_two_fingers_down_string", twoFingersDownPreference, actionNames);
            }
            catch (Exception e)
            {
                applySummary(getActivity(), 0, "pref_guesture_two_fingers_down_string", twoFingersDownPreference, actionNames);
            }
        }
        if (rotateCcwPreference != null)
        {
            int action = LauncherPreferences.getTwoFingersRotateCcwGesture(getActivity());
            try
            {
                applySummary(getActivity(), action, "pref_guesture_two_fingers_rotate_ccw_string", rotateCcwPreference, actionNames);
            }
            catch (Exception e)
            {
                applySummary(getActivity(), 0, "pref_guesture_two_fingers_rotate_ccw_string", rotateCcwPreference, actionNames);
            }
        }
        if (rotateCwPreference != null)
        {
            int action = LauncherPreferences.getTwoFingersRotateCwGesture(getActivity());
            try
            {
                applySummary(getActivity(), action, "pref_guesture_two_fingers_rotate_cw_string", rotateCwPreference, actionNames);
            }
            catch (Exception e)
            {
                applySummary(getActivity(), 0, "pref_guesture_two_fingers_rotate_cw_string", rotateCwPreference, actionNames);
            }
        }
    }

    /**
     * Every row is looked up and given its own click listener before refreshSummaries runs, since
     * that method reads the fields assigned here.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_gesture_and_buttons);
        swipeDownPreference = findPreference("pref_guesture_swipe_down");
        if (swipeDownPreference != null) {
            swipeDownPreference.setOnPreferenceClickListener( new SwipeDownClickListener(this));
        }
        swipeUpPreference = findPreference("pref_guesture_swipe_up");
        if (swipeUpPreference != null) {
            swipeUpPreference.setOnPreferenceClickListener( new SwipeUpClickListener(this));
        }
        pinchInPreference = findPreference("pref_guesture_pinch_in");
        if (pinchInPreference != null) {
            pinchInPreference.setOnPreferenceClickListener(new PinchInClickListener(this));
        }
        pinchOutPreference = findPreference("pref_guesture_pinch_out");
        if (pinchOutPreference != null) {
            pinchOutPreference.setOnPreferenceClickListener( new PinchOutClickListener(this));
        }
        doubleTapPreference = findPreference("pref_guesture_desktop_double_tap");
        if (doubleTapPreference != null) {
            doubleTapPreference.setOnPreferenceClickListener( new DoubleTapClickListener(this));
        }
        twoFingersUpPreference = findPreference("pref_guesture_two_fingers_up");
        if (twoFingersUpPreference != null) {
            twoFingersUpPreference.setOnPreferenceClickListener( new TwoFingersUpClickListener(this));
        }
        twoFingersDownPreference = findPreference("pref_guesture_two_fingers_down");
        if (twoFingersDownPreference != null) {
            twoFingersDownPreference.setOnPreferenceClickListener(  new TwoFingersDownClickListener(this));
        }
        rotateCcwPreference = findPreference("pref_guesture_two_fingers_rotate_ccw");
        if (rotateCcwPreference != null) {
            rotateCcwPreference.setOnPreferenceClickListener(
                    new RotateCcwClickListener(this));
        }
        rotateCwPreference = findPreference("pref_guesture_two_fingers_rotate_cw");
        if (rotateCwPreference != null) {
            rotateCwPreference.setOnPreferenceClickListener(  new RotateCwClickListener(this));
        }
        refreshSummaries();
    }

    /**
     * Returning false tells the framework not to store the new value.
     */
    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        return false;
    }

    /**
     * Refreshing here picks up gesture values changed while another activity, such as the app
     * chooser, was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSummaries();
    }
}
