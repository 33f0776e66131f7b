// Stand-in for one ad of the Batmobi ad SDK: the stand-in SDK hands out none, so it holds no data.
package com.batmobi;

public class Ad {
    public String getName() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    /** The icon's address. */
    public String getIcon() {
        return null;
    }

    public String getCampId() {
        return null;
    }

    public String getDescription() {
        return null;
    }
}
