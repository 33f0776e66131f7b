/*
 * Holds the display metrics of a context's resources and the device's total memory in public
 * static fields, all filled together by initDisplayMetrics; before that call they keep their zero
 * defaults, and a later call overwrites them.
 */
package com.seltedor.mi10launcher.theme.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

public final class DeviceInfo {
    public static float density;
    public static int densityDpi;
    public static int heightPixels;
    public static long totalMemory;
    public static int widthPixels;
    public static float xdpi;
    public static float ydpi;
    public static float scaledDensity;

    public static void initDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
        heightPixels = displayMetrics.heightPixels;
        widthPixels = displayMetrics.widthPixels;
        scaledDensity = displayMetrics.scaledDensity;
        xdpi = displayMetrics.xdpi;
        ydpi = displayMetrics.ydpi;
        // Stored in kilobytes, as parsed from the first memory line.
        totalMemory = readTotalMemory();
    }

    // Reads the first line of /proc/meminfo (total memory in kB)
    @SuppressLint({"UseValueOf"})
    private static long readTotalMemory() {
        String firstLine = null;
        BufferedReader reader = null;
        try {
            // The 8-character buffer only sets the chunk size; readLine still returns the whole
            // first line.
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String temp = reader.readLine();
            if (temp != null) {
                firstLine = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Takes the text between the first ':' and the first 'k'; the label before the colon has
        // no 'k', so the cut ends at the unit, e.g. "MemTotal:    3848292 kB" gives "3848292"
        // after trimming.
        return Long.valueOf(firstLine.substring(firstLine.indexOf(":") + 1, firstLine.indexOf("k")).trim()).longValue();
    }
}
