/*
 * Handles a tap in the shortcuts list. It starts the tapped shortcut provider's activity for a
 * result under the chooser's shortcut request code, so the reply reaches
 * AppChooserActivity.onActivityResult.
 */
package com.seltedor.mi10launcher.gesture;

import android.view.View;
import android.widget.AdapterView;

final class ShortcutClickListener implements AdapterView.OnItemClickListener{
    final AppChooserActivity activity;

    ShortcutClickListener(AppChooserActivity chooserActivity){
        activity = chooserActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
        activity.startActivityForResult(activity.shortcutAdapter.getIntentAt(position), AppChooserActivity.shortcutRequestCode);
    }
}
