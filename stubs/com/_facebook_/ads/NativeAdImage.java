// Stand-in for the Facebook Audience Network native ad image (icon or cover; the code never names
// its class): holds the image address.
package com._facebook_.ads;

public class NativeAdImage {
    private final String url;

    public NativeAdImage(String url) {
        this.url = url;
    }

    /** getUrl. */
    public String a() {
        return url;
    }
}
