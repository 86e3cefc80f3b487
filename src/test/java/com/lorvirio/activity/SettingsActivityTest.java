/*
 * Opens SettingsActivity and checks that, with no ad loaded, the banner holder keeps its AdView
 * but stays hidden and the native ad holder is empty. It then clicks each settings card in turn on
 * the same activity. Every click goes through open, which insists on exactly one started activity,
 * so one extra start would shift every later check. The tutorial card's intent is launched for
 * real to test its finish button, and back comes last because it finishes the settings screen.
 */
package com.lorvirio.activity;

import static com.lorvirio.activity.AlarmLanguageActivityTest.clickAndAnimate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.lorvirio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: each settings card, after its click animation, leads where it says; ads fall back over the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Application context, used to build the launch intent and to read the expected strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyCardLeadsWhereItSays() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = settings.findViewById(R.id.bannerHolder);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // With no ad loaded the holder is hidden even though the AdView is attached.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.native_ad_holder_settings)).getChildCount());

        assertEquals(AlarmLanguageActivity.class.getName(), open(settings, R.id.languagesCardHolder).getComponent().getClassName());
        assertView(context.getString(R.string.rateLink), open(settings, R.id.rateCardHolder));
        // Share goes through a chooser whose title is the shareLinkTexk string. The wrapped
        // ACTION_SEND carries the app name as subject and the rate link as text.
        Intent share = open(settings, R.id.shareCardHolder);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(context.getString(R.string.shareLinkTexk), share.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(context.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(context.getString(R.string.rateLink), send.getStringExtra(Intent.EXTRA_TEXT));
        assertView(context.getString(R.string.moreAppsLink), open(settings, R.id.moreAppsCardHolder));
        assertEquals(PrivacyPolicyActivity.class.getName(), open(settings, R.id.privacyCardHolder).getComponent().getClassName());

        Intent tutorialIntent = open(settings, R.id.tutorialCardHolder);
        assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());
        // Built from the captured intent, so the tutorial starts with whatever the settings screen
        // put in it.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
        tutorial.findViewById(R.id.finishHolder).performClick();
        assertTrue(tutorial.isFinishing());
        // The finish button only closes the tutorial; it must not start another screen.
        assertNull(shadowOf(tutorial).getNextStartedActivity());

        // None of the card clicks may have finished the settings screen; only back does.
        assertFalse(settings.isFinishing());
        clickAndAnimate(settings, R.id.btnBack);
        assertTrue(settings.isFinishing());
    }

    /**
     * Clicks a card with its animation run out, returns the one intent it started, and asserts
     * that none follows. If nothing started it returns null, which fails at the caller's first
     * use.
     */
    private static Intent open(SettingsActivity settings, int card) {
        clickAndAnimate(settings, card);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNull(shadowOf(settings).getNextStartedActivity());
        return next;
    }

    /**
     * Checks that an intent views exactly the given link, compared as a parsed Uri.
     */
    private static void assertView(String link, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(link), intent.getData());
    }
}
