/*
 * Keeps one registry for the whole process, created on the first getInstance call. Receivers are
 * added and removed under the instance's lock, so calls from different threads do not overlap.
 */
package com.seltedor.mi10launcher.compat;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;

/**
 * The receivers that follow app changes, kept while the launcher's model is alive.
 */
public final class ChangeObserverRegistry {
    private static ChangeObserverRegistry instance;

    private final ArrayList<BroadcastReceiver> observers = new ArrayList<>();

    public static synchronized ChangeObserverRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ChangeObserverRegistry();
        }
        return instance;
    }

    public synchronized void register(BroadcastReceiver observer) {
        observers.add(observer);
    }

    /**
     * Removes only the first matching entry. A receiver added twice needs two calls, and one never
     * added is ignored.
     */
    public synchronized void unregister(BroadcastReceiver observer) {
        observers.remove(observer);
    }
}
