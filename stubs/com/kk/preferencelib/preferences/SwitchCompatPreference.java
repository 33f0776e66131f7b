// Stand-in for the preference library's switch row (com.kk.preferencelib): a plain
// android.preference.SwitchPreference that tells its listener each change of its state.
package com.kk.preferencelib.preferences;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public class SwitchCompatPreference extends SwitchPreference {
    private OnSwitchChangedListener listener;

    public SwitchCompatPreference(Context context) {
        super(context);
    }

    public SwitchCompatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the state, then tells the listener when the state changed. */
    @Override
    public void setChecked(boolean checked) {
        boolean changed = isChecked() != checked;
        super.setChecked(checked);
        if (changed && listener != null) {
            listener.onSwitchChanged(Boolean.valueOf(checked));
        }
    }
}
