// Stand-in for the app-pick library's service that fetches the app-pick list configuration: there
// is no such server, so it fetches nothing and never reports new picks.
package com.lib.pick.service;

import android.content.Context;

public final class AppPicksConfigService {
    private AppPicksConfigService() {
    }

    public static void start(Context context) {
    }
}
