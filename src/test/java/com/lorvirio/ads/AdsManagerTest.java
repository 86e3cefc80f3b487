package com.lorvirio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.lorvirio.R;
import com.lorvirio.activity.LotteryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Ads over the AdMob stand-in, where nothing ever loads. The shipped resources: one interstitial placement,
 * R.string.Ad "0", fire rate 3.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startAsTheAppDoes() {
        // The singleton outlives a test's application in this JVM: make it again as ApplicationClass.onCreate does.
        AdsManager.instance = null;
        new AdsManager(context, true);
    }

    @Test
    public void screensRunWithoutAdsAndShowAdCountsToTheFireRate() {
        AdsManager ads = AdsManager.getInstance();
        new AdsManager(context, false);
        assertSame(ads, AdsManager.getInstance());
        assertFalse(ads.isAllAdsInit);
        shadowOf(Looper.getMainLooper()).idle();
        // The app-open ad failed: interstitials set up anyway, and there is no start ad to show.
        assertTrue(ads.isAllAdsInit);

        int fireRate = Integer.parseInt(context.getResources().getStringArray(R.array.fireRate)[0]);
        for (int back = 1; back <= fireRate; back++) {
            LotteryActivity screen = Robolectric.buildActivity(LotteryActivity.class,
                    new Intent(context, LotteryActivity.class)).setup().get();
            if (back == 1) {
                assertFalse(ads.showStartAd(screen));
                ViewGroup banner = screen.findViewById(R.id.bannerHolder);
                assertTrue(banner.getChildAt(0) instanceof AdView);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(View.GONE, banner.getVisibility());
                assertFalse(ads.isVideoAdReady());
                assertFalse(ads.showAdReward());
            }
            // Back asks showAd for an interstitial, then leaves as none is shown.
            screen.findViewById(R.id.btnBack).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(screen.isFinishing());
            assertEquals(back % fireRate, ads.fireRateCounter[0]);
        }
    }

    @Test
    public void showAdCountsNothingBeforeSetUpOrOutsideTheApp() {
        AdsManager ads = AdsManager.getInstance();
        String ad = context.getString(R.string.Ad);
        // Asked before the app-open result: sets up the interstitials instead of counting.
        assertFalse(ads.showAd(ad));
        assertTrue(ads.isAllAdsInit);
        assertEquals(0, ads.fireRateCounter[0]);
        AdsManager.inApp = false;
        assertFalse(ads.showAd(ad));
        assertEquals(0, ads.fireRateCounter[0]);
        AdsManager.inApp = true;
        assertFalse(ads.showAd(ad));
        assertEquals(1, ads.fireRateCounter[0]);
    }
}
