/*
 * Turns the charging feature on or off from a switch: it stores the new state in ChargingSettings
 * first, then starts or stops ChargingManager with CommonPreferences' context.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

final class ChargingSwitchListener implements com.kk.preferencelib.preferences.OnSwitchChangedListener {
  final CommonPreferences preferences;

  ChargingSwitchListener(CommonPreferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public final void onSwitchChanged(Object value) {

    // value must be a Boolean; anything else throws ClassCastException.
    if(((Boolean)value).booleanValue()){
      com.charging.model.ChargingSettings.setEnabled(preferences.context, true);
      com.charging.manager.ChargingManager.getInstance(preferences.context).start();
    }else{
      com.charging.model.ChargingSettings.setEnabled(preferences.context, false);
      com.charging.manager.ChargingManager.getInstance(preferences.context).stop();
    }
  }

}
