/*
 * List adapter behind the chooser's three tabs, built in one of three modes. The first is a fixed
 * list of built-in launcher actions after a default row. The second is a sorted copy of the
 * launcher's all-apps model. The third is the activities that answer a given intent, sorted by
 * label. Whenever the default row is present, every lookup shifts positions down by one.
 * getIntentAt rebuilds the base intent aimed at a row's component for the shortcut flow.
 */
package com.seltedor.mi10launcher.gesture;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltedor.mi10launcher.AppInfo;
import com.seltedor.mi10launcher.AppSettings;
import com.seltedor.mi10launcher.Launcher;
import com.seltedor.mi10launcher.LauncherAppState;
import com.seltedor.mi10launcher.LauncherModel;
import com.seltedor.mi10launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class AppListAdapter extends BaseAdapter{
    final AppChooserActivity activity;
    /**
     * Intent that each row's launch intent is copied from; null for the actions list.
     */
    private Intent baseIntent;
    private PackageManager packageManager;
    // When set, row 0 is the "default action" entry and items start at row 1
    boolean withDefault;
    /**
     * Raw AppInfo rows without the default row; the click listeners read it directly and apply the
     * same offset.
     */
    ArrayList items;

    /**
     * withDefault takes priority: when it is true, allApps is ignored and only the built-in
     * actions are added.
     */
    AppListAdapter(AppChooserActivity chooserActivity, Intent intent,
                           boolean withDefault, boolean allApps){
        activity = chooserActivity;
        baseIntent = intent;
        packageManager = chooserActivity.context.getPackageManager();
        this.withDefault = withDefault;
        items = new ArrayList();
        if (!this.withDefault) {
            if (allApps) {
                // A shallow copy of the model's list, so filtering and sorting here do not reorder
                // the model's own list.
                items = (ArrayList<AppInfo>) LauncherAppState.getInstance().getModel().allAppsList.data.clone();
                Launcher.filterAppList(chooserActivity.context, items);
                Collections.sort(items, LauncherModel.getAppNameComparator());
            } else {
                // Flag 0 means no extra match flags. Each matching activity becomes a row with its
                // icon, label and component.
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
                Iterator<ResolveInfo> iterator = resolveInfos.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = iterator.next();
                    AppInfo appInfo = new AppInfo();
                    Drawable icon = resolveInfo.loadIcon(packageManager);
                    appInfo.iconBitmap = AppSettings.createIconBitmap(icon, chooserActivity.context);
                    appInfo.title = resolveInfo.loadLabel(packageManager);
                    appInfo.componentName = new ComponentName(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                    items.add(appInfo);
                }
                Collections.sort(items, new LabelComparator(this, chooserActivity));
            }
        } else {
            // Actions are added in this order, each tagged with the number ActionClickListener
            // stores; for example, the app drawer row stores 4.
            addAction(R.drawable.all_apps_button_icon, R.string.shortcut_appdrawer, 4);
            if (TextUtils.equals(chooserActivity.preferenceKey, "pref_guesture_desktop_double_tap")){
            }
            addAction(R.drawable.lo_action_system_setting, R.string.shortcut_system_settings, 2);
            addAction(R.drawable.lo_action_edit_mode, R.string.shortcut_edit_mode, 8);
            addAction(R.drawable.lo_action_expand_notification_bar, R.string.shortcut_expand_notificationbar, 1);
            addAction(R.drawable.lo_action_recent_apps, R.string.shortcut_recent_apps, 9);
            addAction(R.drawable.lo_action_default_screen, R.string.shortcut_default_page, 5);
            addAction(R.drawable.lo_action_search, R.string.shortcut_search, 11);
            addAction(R.drawable.lo_action_voice, R.string.shortcut_voice, 12);
        }
    }

    private void addAction(int iconRes, int titleRes, int actionType){
        AppInfo appInfo = new AppInfo();
        appInfo.iconBitmap = AppSettings.createIconBitmap(activity.context.getResources().getDrawable(iconRes), activity.context);
        appInfo.title = activity.context.getResources().getString(titleRes);
        appInfo.actionType = actionType;
        items.add(appInfo);
    }

    /**
     * Returns null for the default row. Otherwise it returns a copy of baseIntent with the row's
     * component set; for example, row 2 of a list without a default row uses items[2].
     */
    public final Intent getIntentAt(int index){
        Intent result = null;
        if ((!withDefault) || (index != 0)){
            Intent intent = new Intent(baseIntent);
            ComponentName componentName = ((AppInfo) items.get(index - (withDefault ? 1 : 0))).componentName;
            result = intent.setComponent(componentName);
        }
        return result;
    }

    @Override
    public final int getCount(){
        // For example, the eight built-in actions plus the default row give a count of 9.
        int length = items.size();
        if (withDefault) {
            length++ ;
        }
        return length;
    }

    @Override
    public final Object getItem(int position){
        Object item = null;
        if ((!withDefault) || (position != 0)){
            item = items.get(position - (withDefault ? 1 : 0));
        }
        return item;
    }

    @Override
    public final long getItemId(int position){
        // -1 marks the default row, and ActionClickListener tests for it. Other rows use the
        // component's hash, and if reading it fails, the position is used instead.
        long itemId = -1L;
        if ((!withDefault) || (position != 0)){
            try{
                AppInfo appInfo = (AppInfo) items.get(position - (withDefault ? 1 : 0));
                itemId = appInfo.componentName.hashCode();
            } catch (Exception e){
                itemId = position;
            }
        }
        return itemId;
    }

    @Override
    public final View getView(int index, View view, ViewGroup viewGroup){
        if (view == null){
            // A new row is inflated only when no recycled view is passed in.
            view = LayoutInflater.from(activity.context).inflate(R.layout.list_item_intent, viewGroup, false);
        }
        // The default row shows a text label and clears the icon, since recycled views may still
        // hold an old one.
        if ((withDefault) && (index == 0)){
            ((TextView) view.findViewById(android.R.id.text1)).setText(activity.getString(R.string.pref_guesture_action_default));
            ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(null);
        }else{
            AppInfo appInfo = (AppInfo) items.get(index - (this.withDefault ? 1 : 0));
            ((TextView) view.findViewById(android.R.id.text1)).setText(appInfo.title);
            ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(new BitmapDrawable(appInfo.iconBitmap));
        }
        return view;
    }
}
