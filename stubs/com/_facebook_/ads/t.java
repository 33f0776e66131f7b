// Stand-in for the Facebook Audience Network media cache flags (obfuscated name; the native ad's
// MediaCacheFlag): the stand-in caches nothing.
package com._facebook_.ads;

import java.util.EnumSet;

public enum t {
    ICON,
    IMAGE;

    /** ALL. */
    public static final EnumSet<t> e = EnumSet.allOf(t.class);
}
