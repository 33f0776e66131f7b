package com.seltedor.mi10launcher.compat;

import android.os.Process;

/**
 * The user (profile) whose apps a bind is for.
 */
public final class UserHandle {
    private final android.os.UserHandle user;

    private UserHandle(android.os.UserHandle user) {
        this.user = user;
    }

    public static UserHandle myUserHandle() {
        // Wraps the profile this process runs as, as a new wrapper on each call.
        return new UserHandle(Process.myUserHandle());
    }
}
