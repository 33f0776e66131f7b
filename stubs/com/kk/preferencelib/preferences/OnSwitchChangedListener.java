// Stand-in for the preference library's switch listener (com.kk.preferencelib).
package com.kk.preferencelib.preferences;

public interface OnSwitchChangedListener {
    /** The switch changed; the value is its new state as a Boolean. */
    void onSwitchChanged(Object value);
}
