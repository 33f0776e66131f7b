// Stand-in for the app-pick library's page of picked apps (an ad service): it loads no list and
// shows an empty page.
package com.lib.pick.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AppPickFragment extends Fragment {
    /** url: the list's address; recommend: the recommend page rather than the rank page. */
    public static Fragment newInstance(String url, boolean recommend) {
        return new AppPickFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
