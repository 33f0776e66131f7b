/*
 * Handles taps in the chooser's built-in actions list. It turns the tapped row into an action
 * number and stores it, either as a preference string or in the pending swipe item depending on
 * the chooser's target type. It then hands off to applySelection, which updates the gesture flags
 * and closes the chooser.
 */
package com.seltedor.mi10launcher.gesture;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.seltedor.mi10launcher.AppInfo;

final class ActionClickListener implements AdapterView.OnItemClickListener{
    final AppChooserActivity activity;

    ActionClickListener(AppChooserActivity chooserActivity){
        activity = chooserActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
        boolean selected;
        int action;
        // Row 0 with id -1 is the adapter's default entry, since getItemId returns -1 for it.
        // Choosing it stores action 0 and reports that nothing was selected.
        if ((id == -1L) && (position == 0)){
            selected = false;
            action = 0;
        }else{
            // The position is shifted down by one when the adapter has a default row, so row 3
            // reads items[2].
            action = ((AppInfo) activity.actionAdapter.items.get(position - (activity.actionAdapter.withDefault ? 1 : 0))).actionType;
            // An action type of -1 is ignored: nothing is stored and the chooser stays open.
            if (action == -1)
                return;
            selected = true;
        }
        // Other target types store nothing but still reach applySelection below.
        switch (activity.targetType){
            case 0:
                PreferenceManager.getDefaultSharedPreferences(activity.context).edit().
                        putString(activity.preferenceKey, String.valueOf(action)).commit();
                break;
            case 3:
            case 4:
                activity.updateGestureItem(AppChooserActivity.pendingItem, action, null, null, null, activity.targetType);
                break;
        }
        activity.applySelection(selected);
    }
}
