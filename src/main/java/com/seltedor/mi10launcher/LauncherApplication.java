package com.seltedor.mi10launcher;

import android.app.Application;

/**
 * The launcher's process: sets up the app-wide state that the provider and the Launcher share.
 */
public class LauncherApplication extends Application {
    private static LauncherApplication instance;

    public static LauncherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The shared state gets the application context here, before anything in the process asks
        // LauncherAppState for it.
        LauncherAppState.setApplicationContext(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Takes only an existing state, so none is built just to be destroyed; it is null when
        // nothing created one.
        LauncherAppState state = LauncherAppState.getExistingInstance();
        if (state != null) {
            state.destroy();
        }
    }
}
