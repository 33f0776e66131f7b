/*
 * Builds the common settings screen and handles two flows. The default-launcher switch is synced
 * with the system's current HOME resolution in onCreate and onResume, and toggling it leads,
 * directly or through a confirmation dialog, to openHomeChooser, which picks a device-specific way
 * to show the home chooser. The security row goes through SecurityPatternClickListener, which
 * either verifies the stored pattern or shows the notice dialog whose confirm button starts
 * pattern setup. context is set in onCreate and read by those listeners.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kk.preferencelib.preferences.SwitchCompatPreference;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.setting.pref.HomeReset;
import com.seltedor.mi10launcher.util.Slog;

public class CommonPreferences extends TrebuchetPreferenceFragment
        implements com.kk.preferencelib.preferences.OnSwitchChangedListener
{
  /**
   * The hosting activity, captured in onCreate; it is null until then.
   */
  Context context;
  SwitchCompatPreference unlockPreference;
  SwitchCompatPreference launcherPreference;

  /**
   * Confirm hands off to PatternDialogClickListener; cancel has no listener, so it only closes the
   * dialog.
   */
  static void showSecurityNoticeDialog(CommonPreferences preferences, Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.notice);
    builder.setMessage(R.string.dialog_security_and_privacy_message);
    builder.setPositiveButton(R.string.confirm, new PatternDialogClickListener(preferences));
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences_common);
    this.context = getActivity();
    this.launcherPreference = (SwitchCompatPreference)findPreference("pref_set_default_launcher");
    if (launcherPreference != null) {
      // This only turns the switch on to match the system; a stale checked state is cleared in
      // onResume instead.
      if ((isDefaultLauncher()) && (!launcherPreference.isChecked())) {
        launcherPreference.setChecked(true);
      }
      launcherPreference.setOnSwitchChangedListener(this);
    }
    // The security row asks for the unlock pattern (or a new one) before the security screen.
    Preference security = findPreference("pref_common_security_and_privacy");
    if (security != null) {
      security.setOnPreferenceClickListener(new SecurityPatternClickListener(this));
    }
  }

  /**
   * True only when the HOME intent resolves to an activity in this package; a null resolution
   * counts as false.
   */
  private boolean isDefaultLauncher() {
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.HOME");
    ResolveInfo resolveInfo = this.context.getPackageManager().resolveActivity(intent, 0);
    return (resolveInfo != null) && (TextUtils.equals(this.context.getPackageName(), resolveInfo.activityInfo.packageName));
  }

  @Override
  public void onResume() {
    super.onResume();
    // The listener is detached around setChecked(false) so this programmatic uncheck, which
    // mirrors a change made outside the app, is not handled as a user toggle.
    if ((!isDefaultLauncher()) && (launcherPreference.isChecked())) {
      launcherPreference.setOnSwitchChangedListener(null);
      launcherPreference.setChecked(false);
      launcherPreference.setOnSwitchChangedListener(this);
    }
  }

  /**
   * Reports whether the system ResolverActivity component resolves on this device; any exception
   * from the lookup is swallowed and yields false.
   */
  public static boolean hasResolverActivity(Context context)
  {
    boolean flag = false;
    Intent intent = new Intent();
    intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
    try
    {
      ComponentName componentName = intent.resolveActivity(context.getPackageManager());
      if (componentName != null) {
        flag = true;
      }
      return flag;
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * The branches are picked by brand and model, each a different way of getting the user to pick a
   * home app. FLAG_ACTIVITY_NEW_TASK is needed because context may not be an
   * Activity.
   */
  public final void openHomeChooser(Context context){

    String brand = Build.BRAND;
    String model = Build.MODEL;
    // On this one brand and model, the system preferred-apps settings screen is opened when the
    // resolver exists; otherwise the bare MAIN intent is started, and a failed start is only
    // printed.
    if(TextUtils.equals("HONOR",brand) && TextUtils.equals("NEM-TL00H",model)){
      Intent intent2 = new Intent("android.intent.action.MAIN");
      if (hasResolverActivity(context))
        intent2.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity"));
      intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try
      {
        context.startActivity(intent2);
      }catch (Exception e) {
        e.printStackTrace();
      }

    }else if (brand.equals("Xiaomi")) {
      Intent intent = new Intent("android.intent.action.MAIN");
      intent.addCategory("android.intent.category.HOME");
      if (hasResolverActivity(context)) {
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        context.startActivity(intent);
      } catch (Exception e) {
      }

    }else if (model.contains("Coolpad")) {
      // The dialog is built on the context field, while CoolpadDialogCallback also receives the
      // context that was passed in.
      MaterialDialog.Builder builder = new MaterialDialog.Builder(this.context);
      builder.title(R.string.pref_set_default_launcher_title).content(R.string.set_default_launcher_hint).positiveText(R.string.got_it).callback(new CoolpadDialogCallback(this, context));
      builder.build().show();

    } else {
      Slog.trace();
      PackageManager pm = context.getPackageManager();
      // HomeReset is enabled only for the span of the startActivityForResult call and disabled
      // right after it; DONT_KILL_APP keeps this process alive through both changes.
      ComponentName cn = new ComponentName(context, HomeReset.class);
      pm.setComponentEnabledSetting(cn,
              PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

      Intent selector = new Intent("android.intent.action.MAIN");
      selector.addCategory("android.intent.category.HOME");
      // In this branch context must be an Activity, or the cast throws ClassCastException.
      Activity activity = (Activity) context;
      activity.startActivityForResult(selector, 2101);
      pm.setComponentEnabledSetting(cn,
              PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
      Slog.trace();
    }
  }

  @Override
  public final void onSwitchChanged(Object value) {
    // value is taken to be a Boolean, and it is checked alongside the current switch state.
    // Either path ends in openHomeChooser: through a dialog, or directly.
    if (((Boolean)value).booleanValue())
    {
      // The dialog appears only when the switch already reads checked. Its message depends on the
      // platform: SDK 16 or lower gets the _low text, so 16 takes the low branch and 17 the
      // regular one.
      if (launcherPreference.isChecked())
      {
        Activity activity = getActivity();
        new MaterialDialog.Builder( activity ).title(R.string.pref_set_default_launcher_title)
                .content(( Build.VERSION.SDK_INT <= 16) ?  R.string.pref_set_default_launcher_dialog_on_msg_low :
                        R.string.pref_set_default_launcher_dialog_on_msg)
                 .positiveText(R.string.pref_set_default_launcher_title)
                  .callback( new DefaultLauncherDialogCallback(
                          this, activity))
                  .build().show();
      }
    }
    else if (!launcherPreference.isChecked()) {
      openHomeChooser(getActivity());
    }
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onActivityResult(int requestCode,int resultCode,Intent data) {
    super.onActivityResult(requestCode,resultCode, data);
  }

}
