/*
 * Lets the user pick what a gesture does from three tabbed lists: built-in launcher actions,
 * installed launcher apps and shortcut providers. The target is either a preference key
 * (targetType 0), which the list listeners write, or the static pendingItem swipe entry (3 for
 * swipe up, 4 for swipe down), which updateGestureItem fills in. Each listener stores its choice
 * and then calls applySelection, which adjusts Workspace's static gesture flags and finishes the
 * activity. Shortcut rows go through a second activity, and its reply arrives in onActivityResult.
 * start sets pendingItem and onDestroy clears it.
 */
package com.seltedor.mi10launcher.gesture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltedor.mi10launcher.Launcher;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.SwipeGestureInfo;
import com.seltedor.mi10launcher.Workspace;
import com.seltedor.mi10launcher.settings.LauncherPreferences;

public class AppChooserActivity extends Activity{
    /**
     * Request code for launching a shortcut provider; onActivityResult acts only on results that
     * carry it.
     */
    static int shortcutRequestCode = 1;
    /**
     * Intent extra that holds the target type; start always puts 0 in it.
     */
    private static String extraGestureKey = "fling_gesture";
    /**
     * Intent extra that holds the preference key; start adds it only when the key is non-null.
     */
    private static String extraPreferenceKey = "preference_key";
    /**
     * Swipe entry being edited, shared statically across instances. start sets it only when the
     * caller is a Launcher, and onDestroy clears it, so it may be null when updateGestureItem
     * runs.
     */
    static SwipeGestureInfo pendingItem;
    AppListAdapter actionAdapter;
    AppListAdapter appAdapter;
    private ListView actionList;
    private ListView appList;
    Context context;
    /**
     * Null when start was given no key; applySelection then changes no flags and only finishes.
     */
    String preferenceKey;
    AppListAdapter shortcutAdapter;
    private ListView shortcutList;
    /**
     * With 0, choices are written to shared preferences under preferenceKey. With 3 and 4, they go
     * into pendingItem's swipe up or swipe down fields. It is read from the intent and defaults to
     * 0.
     */
    int targetType;

    public static void prepare(Activity activity){
    }

    /**
     * Launches the chooser with target type 0 and, if one is given, the preference key. When the
     * caller is a Launcher, its current swipe gesture item becomes pendingItem before the activity
     * starts, replacing any earlier value.
     */
    public static void start(Activity activity, String preference){
        Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra(extraGestureKey, 0);
        if (preference != null){
            intent.putExtra(extraPreferenceKey, preference);
        }
        if ((activity instanceof Launcher)){
            Launcher launcher = (Launcher) activity;
            pendingItem = launcher.swipeGestureItem;
        }
        activity.startActivity(intent);
    }

    /**
     * Writes a chosen action into the swipe up half (gestureType 3) or swipe down half (4) of
     * gestureInfo; other types change nothing, and a null gestureInfo is ignored. A null app
     * string or intent URI is stored as "null_string". A null label falls back to the action's own
     * label.
     */
    final void updateGestureItem(SwipeGestureInfo gestureInfo, int action, String appString, String intentUri, CharSequence label, int gestureType){
        if (gestureInfo != null) {
            // Replacing a widget cover action: let the widget know it is no longer covered
            int oldAction = gestureType == 4 ? gestureInfo.swipeDownAction : gestureInfo.swipeUpAction;
            // Fires only when the old action was 14 and the new one is not. For example, going
            // from 14 to 6 sends the broadcast, while going from 14 to 14 or from 6 to 14 does
            // not. The broadcast is skipped when no widget component is found.
            if (action != 14 && oldAction == 14 && oldAction != action) {
                ComponentName componentName = gestureInfo.getWidgetComponent();
                if (componentName != null) {
                    Intent intent = new Intent("com.nlauncher.ACTION_GESTURE_COVER_WIDGET_EVENT");
                    intent.putExtra("extra_widget_componentname", componentName);
                    sendBroadcast(intent);
                }
            }

            switch (gestureType) {
                case 3:
                    gestureInfo.swipeUpAction = action;
                    if (appString != null) {
                        gestureInfo.swipeUpApp = appString;
                    } else {
                        gestureInfo.swipeUpApp = "null_string";
                    }

                    if (intentUri != null) {
                        gestureInfo.swipeUpIntentUri = intentUri;
                    } else {
                        gestureInfo.swipeUpIntentUri = "null_string";
                    }

                    if (label != null) {
                        gestureInfo.setSwipeUpLabel(label);
                    } else {
                        gestureInfo.setSwipeUpActionLabel(action);
                    }
                    break;
                case 4:
                    gestureInfo.swipeDownAction = action;
                    if (appString != null) {
                        gestureInfo.swipeDownApp = appString;
                    } else {
                        gestureInfo.swipeDownApp = "null_string";
                    }

                    if (intentUri != null) {
                        gestureInfo.swipeDownIntentUri = intentUri;
                    } else {
                        gestureInfo.swipeDownIntentUri = "null_string";
                    }

                    if (label != null) {
                        gestureInfo.setSwipeDownLabel(label);
                    } else {
                        gestureInfo.setSwipeDownActionLabel(action);
                    }
            }
        }

    }

    /**
     * Updates the Workspace flag for the gesture family named by preferenceKey, then finishes. A
     * real selection turns the flag on. When the default is chosen, a paired gesture's flag (swipe
     * up/down, pinch in/out, two-finger up/down, rotate cw/ccw) stays on only if the other
     * member's stored gesture is non-zero. Double tap has no partner and is switched off. Unknown
     * keys change no flag.
     */
    void applySelection(boolean selected){
        boolean enabled = true;
        if (preferenceKey != null){
            if (selected){
                if ((preferenceKey.equals("pref_guesture_swipe_down")) || (preferenceKey.equals("pref_guesture_swipe_up"))){
                    Workspace.swipeGestureEnabled = enabled;
                }else if ((preferenceKey.equals("pref_guesture_pinch_in")) || (preferenceKey.equals("pref_guesture_pinch_out"))){
                    Workspace.pinchGestureEnabled = enabled;
                }else if(preferenceKey.equals("pref_guesture_desktop_double_tap")){
                    Workspace.doubleTapGestureEnabled = enabled;
                }else if((preferenceKey.equals("pref_guesture_two_fingers_up")) ||
                        (preferenceKey.equals("pref_guesture_two_fingers_down"))){
                    Workspace.twoFingerSwipeGestureEnabled = enabled;
                }else if((preferenceKey.equals("pref_guesture_two_fingers_rotate_ccw")) ||
                        (preferenceKey.equals("pref_guesture_two_fingers_rotate_cw"))){
                    Workspace.rotateGestureEnabled = enabled;
                }
            // Default chosen: the flag stays on only while the paired gesture is still set
            }else if (preferenceKey.equals("pref_guesture_swipe_down")){
                // For example, clearing swipe down while swipe up still holds 6 leaves
                // swipeGestureEnabled true; if swipe up is 0 as well, it becomes false.
                if (LauncherPreferences.getSwipeUpGesture(context) != 0){
                    enabled = true;
                }else {
                    enabled = false;
                }
                Workspace.swipeGestureEnabled = enabled;
            } else  if (preferenceKey.equals("pref_guesture_swipe_up")){
                if (LauncherPreferences.getSwipeDownGesture(context) != 0){
                    enabled = true;
                }else {
                    enabled = false;
                }
                Workspace.swipeGestureEnabled = enabled;
            } else  if (preferenceKey.equals("pref_guesture_pinch_in")){
                if (LauncherPreferences.getPinchOutGesture(context) != 0){
                    enabled = true;
                }else {
                    enabled = false;
                }
                Workspace.pinchGestureEnabled = enabled;
            } else  if (preferenceKey.equals("pref_guesture_pinch_out")){
                if (LauncherPreferences.getPinchInGesture(context) != 0){
                    enabled = true;
                }else {
                    enabled = false;
                }
                Workspace.pinchGestureEnabled = enabled;
            } else  if (preferenceKey.equals("pref_guesture_desktop_double_tap")){
                enabled = false;
                Workspace.doubleTapGestureEnabled = enabled;
            }else if (preferenceKey.equals("pref_guesture_two_fingers_up")){
                    if (LauncherPreferences.getTwoFingersDownGesture(context) != 0){
                        enabled = true;
                    }else{
                        enabled = false;
                    }
                Workspace.twoFingerSwipeGestureEnabled = enabled;
            }else if (preferenceKey.equals("pref_guesture_two_fingers_down")){
                if (LauncherPreferences.getTwoFingersUpGesture(context) != 0){
                    enabled = true;
                    }else {
                    enabled = false;
                    }
                Workspace.twoFingerSwipeGestureEnabled = enabled;
            }else if (preferenceKey.equals("pref_guesture_two_fingers_rotate_ccw")){
                if (LauncherPreferences.getTwoFingersRotateCwGesture(context) != 0){
                    enabled = true;
                    }else {
                    enabled = false;
                }
                Workspace.rotateGestureEnabled = enabled;
            }else if (preferenceKey.equals("pref_guesture_two_fingers_rotate_cw")){
                if (LauncherPreferences.getTwoFingersRotateCcwGesture(context) != 0){
                    enabled = true;
                }else {
                    enabled = false;
                }
                Workspace.rotateGestureEnabled = enabled;
            }
        }
        // Every branch, including a null key, ends here, so any choice closes the chooser.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled shortcut pickers do nothing.
        if ((requestCode == shortcutRequestCode) && (resultCode == RESULT_OK)){
            // With no data or no shortcut intent, applySelection(true) still runs, so the chooser
            // closes with nothing stored.
            if (data != null){
                Intent shortcutIntent = data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
                String name = data.getStringExtra("android.intent.extra.shortcut.NAME");
                if (shortcutIntent != null){
                    // Putting the name inside the shortcut intent makes it part of the URI stored
                    // below.
                    shortcutIntent.putExtra("shortcut_extra_name", name);
                    switch (targetType){
                        case 3:
                        case 4:
                            // 7 is the action number this code stores for shortcuts, both in the
                            // gesture item and as the preference string.
                            updateGestureItem(pendingItem, 7, null, shortcutIntent.toURI(), name, targetType);
                            break;
                        case 0:
                            // The intent URI and the action string "7" are both written for
                            // preferenceKey. Other target types store nothing here.
                            LauncherPreferences.setShortcutIntent(context, preferenceKey, shortcutIntent.toURI());
                            LauncherPreferences.setPreferenceString(context, preferenceKey, "7");
                    }
                }
            }
            applySelection(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = this;
        targetType = getIntent().getIntExtra(extraGestureKey, 0);
        preferenceKey = getIntent().getStringExtra(extraPreferenceKey);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_app_chooser, null);
        ViewGroup tabsGroup = (ViewGroup) rootView.findViewById(R.id.dialog_tabs);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // A 16 dp page margin converted to pixels, for example 32 px at density 2.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
        TabPagerHelper tabHelper = new TabPagerHelper(context, tabsGroup, viewPager);
        tabHelper.addTab(R.string.shortcut_lo_actions, R.id.lo_shortcuts_list);
        tabHelper.addTab(R.string.group_applications, R.id.apps_list);
        tabHelper.addTab(R.string.group_shortcuts, R.id.shortcuts_list);
        actionList = (ListView) rootView.findViewById(R.id.lo_shortcuts_list);
        actionList.setOnItemClickListener(new ActionClickListener(this));
        appList = (ListView) rootView.findViewById(R.id.apps_list);
        appList.setOnItemClickListener(new AppClickListener(this));
        shortcutList = (ListView) rootView.findViewById(R.id.shortcuts_list);
        shortcutList.setOnItemClickListener(new ShortcutClickListener(this));
        // Adapters are built only when none exist yet. On a fresh instance all three are null, so
        // all three are created.
        if ((actionAdapter == null) && (appAdapter == null) && (shortcutAdapter == null)){
            // Actions list: no base intent, with a leading default row.
            actionAdapter = new AppListAdapter(this, null, true, false);
            Intent launcherIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
            // Apps list: filled from the launcher's all-apps model rather than by querying the
            // intent.
            appAdapter = new AppListAdapter(this, launcherIntent, false, true);
            Intent shortcutIntent = new Intent("android.intent.action.CREATE_SHORTCUT").addCategory("android.intent.category.DEFAULT");
            // Shortcut list: activities that answer CREATE_SHORTCUT, queried through the package
            // manager.
            shortcutAdapter = new AppListAdapter(this, shortcutIntent, false, false);
        }
        // Adapters are attached only when every list view and adapter is present.
        if ((actionAdapter != null) && (actionList != null) && (appAdapter != null) && (appList != null) && (shortcutAdapter != null) && (shortcutList != null)){
            actionList.setAdapter(actionAdapter);
            appList.setAdapter(appAdapter);
            shortcutList.setAdapter(shortcutAdapter);
        }
        setContentView(rootView);
    }

    @Override
    protected void onDestroy(){
        // Clearing the static entry stops a later chooser, opened from a non-Launcher caller, from
        // editing this item.
        pendingItem = null;
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Reports the pause to the stats agent, paired with the call in onResume.
        com.stats.agent.StatsAgent.onPause(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        com.stats.agent.StatsAgent.onResume(this);
    }
}
