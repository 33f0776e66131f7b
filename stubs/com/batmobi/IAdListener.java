// Stand-in for the Batmobi ad SDK's load listener.
package com.batmobi;

public interface IAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdError(AdError error);

    /** result: the loaded BatNativeAd. */
    void onAdLoadFinish(Object result);

    void onAdShowed();
}
