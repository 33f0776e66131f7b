/*
 * Orders AppInfo entries by the string form of their titles with String.compareTo, so the order is
 * case-sensitive.
 */
package com.seltedor.mi10launcher.gesture;

import com.seltedor.mi10launcher.AppInfo;

import java.util.Comparator;

final class LabelComparator implements Comparator{
    final AppListAdapter adapter;
    final AppChooserActivity activity;

    LabelComparator(AppListAdapter appListAdapter, AppChooserActivity chooserActivity){
        adapter = appListAdapter;
        activity = chooserActivity;
    }

    @Override
    public final int compare(Object first, Object second){
        AppInfo firstInfo = (AppInfo) first;
        AppInfo secondInfo = (AppInfo) second;
        // For example, "Zoom" sorts before "alarm" because 'Z' has a lower character code than
        // 'a'.
        return firstInfo.title.toString().compareTo(secondInfo.title.toString());
    }
}
