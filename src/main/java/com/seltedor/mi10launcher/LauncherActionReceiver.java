/*
 * Reacts to launcher broadcasts. A hide-apps change carries folder ids with matching folder
 * contents, applied folder by folder, plus workspace items to recover and to remove; removal runs
 * first, then both lists go to applyHideChanges. A gesture widget event removes every saved
 * mapping for the named widget component, freeing each mapped widget id from the app widget host
 * and from the launcher's id list.
 */
package com.seltedor.mi10launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

final class LauncherActionReceiver extends BroadcastReceiver {
    final Launcher launcher;

    LauncherActionReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals("com.seltedor.mi10launcher.ACTION_HIDE_APPS_CHANGE")) {
                ArrayList<Integer> folderIds = intent.getIntegerArrayListExtra("extra_hide_apps_change_folder_ids");
                if (folderIds != null && folderIds.size() != 0) {
                    ArrayList folderContentsList = intent.getParcelableArrayListExtra("extra_hide_apps_change_folder_contents");
                    int i = 0;
                    do {
                        if (i >= folderIds.size()) {
                            break;
                        }
                        // The two extras are parallel lists: contents entry i belongs to folder id
                        // i, and each entry is itself a List.
                        if (folderContentsList.size() > 0) {
                            FolderInfo folder = LauncherModel.getFolderInfo(folderIds.get(i));
                            List folderContents = (List) folderContentsList.get(i);
                            Launcher.applyFolderContents(folder, folderContents);
                        }
                        i++;
                    } while (true);
                }
                ArrayList workspace_recover_items = intent.getParcelableArrayListExtra("extra_hide_workspace_recover_items");
                ArrayList hide_workspace_remove_items = intent.getParcelableArrayListExtra("extra_hide_workspace_remove_items");
                // Items to hide leave the workspace before applyHideChanges runs; it receives both
                // lists even when either is null.
                if (hide_workspace_remove_items != null) {
                    Launcher.removeWorkspaceItems(launcher, hide_workspace_remove_items);
                }
                launcher.applyHideChanges(workspace_recover_items, hide_workspace_remove_items);
            } else if (action.equals("com.nlauncher.ACTION_GESTURE_COVER_WIDGET_EVENT")) {
                ComponentName gestureWidgetName = (ComponentName) intent.getParcelableExtra("extra_widget_componentname");
                SharedPreferences gestureWidgetPrefs = PreferenceManager.getDefaultSharedPreferences(launcher);
                // Stored as "component:widgetId;" entries
                String savedWidgetMapping = gestureWidgetPrefs.getString("KEY_GESTURE_WIDGET_CN_ID", "");
                String widgetNameFlat = gestureWidgetName.flattenToString();
                // A cheap substring test gates the rewrite; the exact equality test below decides
                // which entries go.
                if (savedWidgetMapping.indexOf(widgetNameFlat) >= 0) {
                    StringBuilder newWidgetMapping = new StringBuilder();
                    String[] entries = savedWidgetMapping.split(";");
                    for (int i = 0; i < entries.length; i++) {
                        String[] cnAndId = entries[i].split(":");
                        // Entries without exactly one colon are skipped and so disappear from the
                        // rewritten value.
                        if (cnAndId.length != 2) {
                            continue;
                        }
                        if (!cnAndId[0].equals(widgetNameFlat))
                            newWidgetMapping.append(entries[i]).append(";");
                        else {
                            // A non-numeric id throws NumberFormatException here, before the
                            // preferences are rewritten.
                            int id = Integer.parseInt(cnAndId[1]);
                            launcher.getAppWidgetHost().deleteAppWidgetId(id);
                            launcher.widgetIds.remove(Integer.valueOf(id));
                        }
                    }
                    // commit() writes synchronously; the stored value is replaced only when the
                    // substring test matched.
                    gestureWidgetPrefs.edit().putString("KEY_GESTURE_WIDGET_CN_ID", newWidgetMapping.toString()).commit();
                }
            } else if (action.equals(launcher.getPackageName() + ".UPDATE_DESKTOP_DRAWER_AD.ACTION")) {
            }
        }
    }
}
