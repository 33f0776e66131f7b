/*
 * Handles a tap in the apps list. It builds a "package;class;title;" string from the tapped app
 * and stores it. For swipe targets it goes into pendingItem as action 6. For preference targets,
 * "6" is written under the key and the string under a companion key. The chooser then closes
 * through applySelection.
 */
package com.seltedor.mi10launcher.gesture;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.seltedor.mi10launcher.AppInfo;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.settings.LauncherPreferences;

final class AppClickListener implements AdapterView.OnItemClickListener{
    final AppChooserActivity activity;

    AppClickListener(AppChooserActivity chooserActivity){
        activity = chooserActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The position is shifted by one only when the adapter has a default row. The apps adapter
        // is built without one, so positions map directly to items.
        AppInfo appInfo = (AppInfo) activity.appAdapter.items.get(position - (activity.appAdapter.withDefault ? 1 : 0));
        StringBuffer buffer = new StringBuffer();
        if (appInfo != null){
            // For example, package com.example.mail, class com.example.mail.Inbox and title Mail
            // give "com.example.mail;com.example.mail.Inbox;Mail;".
            buffer.append(appInfo.componentName.getPackageName()).append(";").append(appInfo.componentName.getClassName()).append(";").append(appInfo.title).append(";");
        }
        String gesture = buffer.toString();
        if (gesture == ""){
            Toast.makeText(activity.context, R.string.pre_more_notification_unsave,Toast.LENGTH_SHORT).show();
        }else{
            if (gesture != null){
                switch (activity.targetType){
                    case 3:
                    case 4:
                        activity.updateGestureItem(AppChooserActivity.pendingItem, 6, gesture, null, appInfo.title, activity.targetType);
                        break;
                    case 0:
                        PreferenceManager.getDefaultSharedPreferences(activity.context).edit().
                                putString(activity.preferenceKey, "6").commit();
                        // The app string goes under preferenceKey with "_string" appended, for
                        // example pref_guesture_swipe_up_string.
                        LauncherPreferences.setGestureAppName(activity.context,gesture, activity.preferenceKey + "_string");
                        Toast.makeText(activity.context, R.string.pre_more_notification_save,Toast.LENGTH_SHORT).show();
                }
            }
            // Target types other than 0, 3 and 4 store nothing but still reach this call and close
            // the chooser.
            activity.applySelection(true);
        }
    }
}
