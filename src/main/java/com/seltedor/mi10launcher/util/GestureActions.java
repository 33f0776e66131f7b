/*
 * Runs the launcher action bound to a gesture in two passes. The first switch maps a gesture code
 * to its stored action code and records that gesture's preference key and shortcut URI in static
 * fields. The second switch carries out the action. actionKey and actionUri are shared across
 * calls and are read only by the app and shortcut actions, so the two passes must run in this
 * order within one call. Most actions swallow or print launch failures rather than throw them.
 */
package com.seltedor.mi10launcher.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.Toast;

import com.stats.agent.StatsAgent;
import com.seltedor.mi10launcher.Launcher;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.Workspace;
import com.seltedor.mi10launcher.gesture.AppChooserActivity;
import com.seltedor.mi10launcher.searchwidget.GoogleSearchWidgetProvider;
import com.seltedor.mi10launcher.setting.pref.SettingsActivity;
import com.seltedor.mi10launcher.settings.LauncherPreferences;

import java.lang.reflect.Method;

public final class GestureActions
{
  /**
   * Preference key of the app chosen for the current gesture, read by action 6 through
   * getGestureAppName. It is not reset per call, so a gesture that skips the assignment keeps the
   * earlier key.
   */
  private static String actionKey = null;
  /**
   * Shortcut intent URI for the current gesture, parsed by action 7.
   */
  private static String actionUri = null;

  public static void performGestureAction(int gesture, Launcher paramLauncher) {
	    // Stays 0 for gesture codes outside 3 to 13 and for 9, and 0 matches no action case, so
	    // nothing runs.
	    int action = 0;
	    switch (gesture)
	    {
	    case 3:
	      action = LauncherPreferences.getSwipeUpGesture(paramLauncher);
	      actionKey = "pref_guesture_swipe_up_string";
	      actionUri = LauncherPreferences.getShortcutIntent(paramLauncher, "pref_guesture_swipe_up");
	      break;
	    case 4:
	      action = LauncherPreferences.getSwipeDownGesture(paramLauncher);
	      actionKey = "pref_guesture_swipe_down_string";
	      actionUri = LauncherPreferences.getShortcutIntent(paramLauncher, "pref_guesture_swipe_down");
	      break;
	    case 5:
	      action = LauncherPreferences.getPinchInGesture(paramLauncher);
	      actionKey = "pref_guesture_pinch_in_string";
	      actionUri = LauncherPreferences.getShortcutIntent(paramLauncher, "pref_guesture_pinch_in");
	      break;
	    case 6:
	      action = LauncherPreferences.getPinchOutGesture(paramLauncher);
	      actionKey = "pref_guesture_pinch_out_string";
	      actionUri = LauncherPreferences.getShortcutIntent(paramLauncher, "pref_guesture_pinch_out");
	      break;
	    case 7:
	      // When double tap is set to turn the screen off, the stored action is bypassed in favour
	      // of the internal code 101, and the key fields keep their previous values.
	      if (!LauncherPreferences.isDesktopDoubleTapTurnOffScreen(paramLauncher))
	      {
	        action = LauncherPreferences.getDesktopDoubleTapGesture(paramLauncher);
	        actionKey = "pref_guesture_desktop_double_tap_string";
	        actionUri = LauncherPreferences.getShortcutIntent(paramLauncher, "pref_guesture_desktop_double_tap");
	      } else {
	        action = 101;
	      }
	      break;
	    case 8:
	      action = LauncherPreferences.getLongPressMenuButtonGesture(paramLauncher);
	      actionKey = "pref_guesture_long_press_menu_button_string";
	      actionUri = LauncherPreferences.getShortcutIntent(paramLauncher, "pref_guesture_long_press_menu_button");
	      break;
	    case 9:
	      // Only the URI is cleared; action stays 0, so the second switch falls to default.
	      actionUri = null;
	      break;
	    case 10:
	      action = LauncherPreferences.getTwoFingersUpGesture(paramLauncher);
	      actionKey = "pref_guesture_two_fingers_up_string";
	      actionUri = LauncherPreferences.getShortcutIntent(paramLauncher, "pref_guesture_two_fingers_up");
	      break;
	    case 11:
	      action = LauncherPreferences.getTwoFingersDownGesture(paramLauncher);
	      actionKey = "pref_guesture_two_fingers_down_string";
	      actionUri = LauncherPreferences.getShortcutIntent(paramLauncher, "pref_guesture_two_fingers_down");
	      break;
	    case 12:
	      action = LauncherPreferences.getTwoFingersRotateCcwGesture(paramLauncher);
	      actionKey = "pref_guesture_two_fingers_rotate_ccw_string";
	      actionUri = LauncherPreferences.getShortcutIntent(paramLauncher, "pref_guesture_two_fingers_rotate_ccw");
	      break;
	    case 13:
	      action = LauncherPreferences.getTwoFingersRotateCwGesture(paramLauncher);
	      actionKey = "pref_guesture_two_fingers_rotate_cw_string";
	      actionUri = LauncherPreferences.getShortcutIntent(paramLauncher, "pref_guesture_two_fingers_rotate_cw");
	    }
	    // Fetched before the switch, though only action 5 uses it.
	    Workspace localWorkspace = paramLauncher.getWorkspace();
	    switch (action)
	    {

	    case 3:
	      paramLauncher.startActivity(new Intent(paramLauncher, SettingsActivity.class));
	      break;
	    case 2:
	      try
	      {
	        // Tries the stock settings component first; any failure falls through to the generic
	        // settings action.
	        AppHelper.launchComponent(paramLauncher, "com.android.settings", "com.android.settings.Settings");
	      }
	      catch (Exception localException1)
	      {
	        Intent localIntent = new Intent("android.settings.SETTINGS");
	        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        // An intent built only from an action has a null component, so handleInternalComponent
	        // receives null here.
	        if (!Launcher.handleInternalComponent(paramLauncher, localIntent.getComponent()))
	          try {
	            paramLauncher.startActivity(localIntent);
	          }
	          catch (Exception localException2) {
	          }
	      }
	      break;
	    case 1:
	      // Status bar service object used as the receiver of the reflective calls; the fallbacks
	      // check it for null before invoking.
	      Object statusBar = paramLauncher.getSystemService("statusbar");
	      if (Build.VERSION.SDK_INT >= 16) {
	        try
	        {
	          // prepareStatusBarExpand runs before the panel opens; if the reflective call then
	          // fails, the older expand method is tried.
	          paramLauncher.prepareStatusBarExpand();
	          Class statusBarManager = Class.forName("android.app.StatusBarManager");
	          statusBarManager.getDeclaredMethod("expandNotificationsPanel", new Class[0]).invoke(statusBar, new Object[0]);
	        }
	        catch (Exception localException3)
	        {
	          // Older hidden API name of the same call
	          try
	          {
	            Class statusBarManager = Class.forName("android.app.StatusBarManager");
	            if (statusBar != null)
	            {
	              // pendingRequestCode is set to 1008 on the launcher just before expanding, in
	              // both this fallback and the pre-16 path.
	              paramLauncher.pendingRequestCode = 1008;
	              statusBarManager.getDeclaredMethod("expand", new Class[0]).invoke(statusBar, new Object[0]);
	            }
	          }
	          catch (Exception localException4)
	          {
	            localException4.printStackTrace();
	          }
	        }
	      }
	      else {
	        try {
	          Class statusBarManager = Class.forName("android.app.StatusBarManager");
	          if (statusBar != null) {
	            // Below API 16, fullscreen and layout-no-limits are cleared on the launcher window
	            // before expanding.
	            setFullscreen(paramLauncher, false);
	            paramLauncher.pendingRequestCode = 1008;
	            statusBarManager.getDeclaredMethod("expand", new Class[0]).invoke(statusBar, new Object[0]);
	          }
	        }
	        catch (Exception localException5) {
	          localException5.printStackTrace();
	        }
	      }
	      break;
	    case 4:
	      paramLauncher.showAllApps();
	      break;
	    case 5:
	      localWorkspace.showPreviews(true);
	      break;
	    case 6:
	      try {
	        // The stored value is split on ';' into package and class, e.g. "a.b;a.b.Main" gives
	        // ["a.b", "a.b.Main"]. A null value or one without ';' throws inside the try, and the
	        // action then does nothing.
	        String[] arrayOfString = splitValues(LauncherPreferences.getGestureAppName(paramLauncher, actionKey));
	        ComponentName localComponentName = new ComponentName(arrayOfString[0], arrayOfString[1]);
	        // Components the launcher handles itself are not started as external activities.
	        if (!Launcher.handleInternalComponent(paramLauncher, localComponentName)) {
	          Intent localIntent2 = new Intent();
	          localIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	          localIntent2.setComponent(localComponentName);
	          localIntent2.setAction("android.intent.action.MAIN");
	          paramLauncher.startActivity(localIntent2);
	          Launcher.onExternalActivityLaunched(paramLauncher);
	        }
	      } catch (Exception localException6) {
	      }
	      break;
	    case 7:
	      try {
		        // Intent.parseUri with flags 0 reads the stored shortcut; a null or malformed URI
		        // throws and is only printed.
		        paramLauncher.startActivity(Intent.parseUri(actionUri, 0));
		      } 
		      catch (Exception localException9) {
		        localException9.printStackTrace();
		      }
	      break;
	    case 8:
	      paramLauncher.showQuickMenu();
	      break;
	    case 9:
	      // The break sits inside this branch, so only older versions reach the reflective path.
	      if (Build.VERSION.SDK_INT >= 17) {
	        Intent recents = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	        recents.setComponent(new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity"));
	        try {
	          paramLauncher.startActivity(recents);
	        } catch (Exception localException8) {
	        }
	        break;
	      }
	      // Toggle recents through the hidden status bar service
	      try {
	        // Gets the status bar binder through the hidden ServiceManager and loads the interface
	        // class named by its descriptor. It turns the binder into an interface object with
	        // asInterface from that class's first nested class, then calls toggleRecentApps on it.
	        // Any missing class or method throws and is printed.
	        Class localClass = Class.forName("android.os.ServiceManager");
	        IBinder localIBinder = (IBinder)localClass.getMethod("getService", new Class[] { String.class }).invoke(localClass, new Object[] { "statusbar" });
	        Class localClass2 = Class.forName(localIBinder.getInterfaceDescriptor());
	        Class[] arrayOfClass = localClass2.getClasses();
	        Method localMethod = arrayOfClass[0].getMethod("asInterface", new Class[] { IBinder.class });
	        Object localObject4 = localMethod.invoke(null, new Object[] { localIBinder });
	        Method localMethod2 = localClass2.getMethod("toggleRecentApps", new Class[0]);
	        localMethod2.setAccessible(true);
	        localMethod2.invoke(localObject4, new Object[0]);
	      }
	      catch (Exception localException7)
	      {
	        localException7.printStackTrace();
	      }
	      break;
	    case 10:
	      // Flips the stored hide-notification-bar setting; nothing here applies it to the window.
	      LauncherPreferences.setHideNotificationBar(paramLauncher, !LauncherPreferences.isHideNotificationBar(paramLauncher));
	      break;
	    case 11:
	      // A null search intent shows the not-found toast instead of launching.
	      Intent localIntent1 = GoogleSearchWidgetProvider.getSearchIntent(paramLauncher);
	      if (localIntent1 != null) {
	        paramLauncher.startActivity(localIntent1);
	      }
	      else
	        try {
	          Toast.makeText(paramLauncher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
	        }
	        catch (Exception localException13)
	        {
	        }
	      break;
	    case 12:
	      try {
	        // Falls back to the plain web search action, then to the not-found toast if that also
	        // fails.
	        paramLauncher.startActivity(GoogleSearchWidgetProvider.getVoiceSearchIntent(paramLauncher));
	      } catch (Exception localException10) {
	        try {
	          Intent localIntent3 = new Intent("android.speech.action.WEB_SEARCH");
	          localIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	          paramLauncher.startActivity(localIntent3);
	        } catch (Exception localException11) {
	          Toast.makeText(paramLauncher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
	        }
	      }
	      break;
	    case 101:
	      // If the screen-off helper package is installed, its lock service is started with this
	      // launcher's package name as the requester; otherwise AppChooserActivity.prepare runs.
	      if (AppHelper.isPackageInstalled(paramLauncher, "com.ls.lockscreen")) {
	        Intent localIntent4 = new Intent();
	        localIntent4.setAction("com.ls.lockscreen.LockScreenService");
	        localIntent4.setPackage("com.ls.lockscreen");
	        // A package that has never been started still matches.
	        localIntent4.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	        localIntent4.putExtra("INTENT_EXTRA_REQUEST_PKG", paramLauncher.getPackageName());
	        try
	        {
	          paramLauncher.startService(localIntent4);
	        } catch (Exception localException14) {
	          // Service start failures are reported, not rethrown.
	          StatsAgent.reportError(paramLauncher, localException14);
	        }
	      }
	      else {
	        try {
	          AppChooserActivity.prepare(paramLauncher);
	        }
	        catch (Exception localException15)
	        {
	        }
	      }
	      break;
	    default:
	      break;
	    }
  }
  /**
   * paramContext must be an Activity, or the cast throws.
   */
  public static void setFullscreen(Context paramContext, boolean paramBoolean) {
	    // FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS are added or cleared together. The edited
	    // layout params are written back with setAttributes so the fullscreen change takes effect.
	    if (paramBoolean)
	    {
	      WindowManager.LayoutParams localLayoutParams2 = ((Activity)paramContext).getWindow().getAttributes();
	      localLayoutParams2.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	      ((Activity)paramContext).getWindow().setAttributes(localLayoutParams2);
	      ((Activity)paramContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	    }
	    else
	    {
	      WindowManager.LayoutParams localLayoutParams1 = ((Activity)paramContext).getWindow().getAttributes();
	      localLayoutParams1.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
	      ((Activity)paramContext).getWindow().setAttributes(localLayoutParams1);
	      ((Activity)paramContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	    }
  }
  /**
   * Returns null for null input. Otherwise String.split drops trailing empty parts, so "a;b;"
   * yields two elements.
   */
  public static String[] splitValues(String paramString) {
	    String[] arrayOfString = null;
	    if (paramString != null)
	    {
	      arrayOfString = paramString.split(";");
	    }
	    return arrayOfString;
  }
}
