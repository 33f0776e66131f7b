/*
 * Checks the Facebook ad managers in a fresh launcher process under Robolectric, where every ad
 * load ends in no fill. The boost manager's cache depends on a success time stored in shared
 * preferences. The test first marks ads as loaded through BoostAdListener. It then backdates that
 * time past thirty minutes to force a new load, once through a direct getLoadedAds call and once
 * through a screen-on broadcast.
 */
package com.seltedor.mi10launcher.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.facebook.ads.NativeAdsManager;
import com.seltedor.mi10launcher.LauncherStart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Context context;

    @Before
    public void setUp() {
        LauncherStart.newProcess();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void withNoFillTheBoostManagerEndsWithoutAds() {
        FacebookBoostAdManager manager = FacebookBoostAdManager.getInstance(context);
        // Calling getInstance alone is enough for a load to have run and failed, so the manager
        // holds no ads and its state is FAILED.
        assertNull(manager.getLoadedAds());
        assertEquals(BoostAdState.FAILED, manager.loadState);
    }

    @Test
    public void withNoFillTheRecentAndDrawerAdListsStayEmpty() {
        FacebookRecentAdManager recent = FacebookRecentAdManager.getInstance(context);
        assertEquals(RecentAdState.FAILED, recent.loadState);
        // Building the recent list must leave the state at FAILED, and with nothing loaded both
        // the recent list and the drawer list come back empty.
        assertTrue(FacebookRecentAdManager.buildAdList(context).isEmpty());
        assertEquals(RecentAdState.FAILED, recent.loadState);
        assertTrue(AdListLoader.buildDrawerAds(context).isEmpty());
    }

    @Test
    public void loadedAdsAreKeptUntilTheCacheExpires() {
        FacebookBoostAdManager manager = FacebookBoostAdManager.getInstance(context);
        // Calling onAdsLoaded directly marks the manager LOADED and gives it an ad object to hand
        // out, without any network fill.
        new BoostAdListener(manager).onAdsLoaded();
        NativeAdsManager loaded = manager.getLoadedAds();
        assertNotNull(loaded);
        assertEquals(BoostAdState.LOADED, manager.loadState);

        // loaded 31 minutes ago, past the 30-minute cache: the old ads are handed out once more
        // and a new load starts (and fails with the stand-in)
        expireLoadedAds();
        assertSame(loaded, manager.getLoadedAds());
        assertEquals(BoostAdState.FAILED, manager.loadState);

        // a screen-on asks the manager again: past the cache, that too starts a new load
        new BoostAdListener(manager).onAdsLoaded();
        expireLoadedAds();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The screen-on broadcast is delivered on the main looper, so the looper has to be idled
        // before loadState is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BoostAdState.FAILED, manager.loadState);
    }

    private void expireLoadedAds() {
        // Subtracts 31 * 60 * 1000 = 1,860,000 ms from the stored success time. The test relies on
        // this file name and key being the ones the boost manager reads. It uses commit rather
        // than apply, so the time is written before the next getLoadedAds call.
        context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS).edit()
                .putLong("pref_fb_ad_boost_suc_time", System.currentTimeMillis() - 31 * 60 * 1000L).commit();
    }
}
