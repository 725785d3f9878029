/*
 * Tests NoahPassManager, a singleton driven by static calls, as a small state machine. A failed
 * connect leaves it in CONNECT_START and a successful one moves it to ACTIVE. showBanner and
 * showReward move it to ACTIVE_BANNER or ACTIVE_REWARD, resetLayout returns it to ACTIVE, and
 * Pause drops the connection until Resume reconnects. setUp attaches a fully set-up neon activity,
 * pauses and re-initialises the manager, and clears started activities. Many outcomes are read
 * from log lines under the NoahMan tag.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import jp.synotia.sdk.NoahMovieFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class NoahPassManagerTest {
    /**
     * Codes compared with getState(); only the states these tests reach are named.
     */
    private static final int CONNECT_START = 1, ACTIVE = 3, ACTIVE_BANNER = 4, ACTIVE_REWARD = 5;
    private neon activity;

    @Before
    public void setUp() {
        Engine.reset();
        activity = Robolectric.buildActivity(neon.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        NoahPassManager.getInstance().setContext(activity);
        NoahPassManager.Pause();
        NoahPassManager.init();
        idle();
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void connectCommitsOfferAndRetriesFailures() {
        // An empty secret key makes each commit fail: four UNCONNECTED lines are logged, the state
        // stays CONNECT_START, and the commit result is 0.
        Engine.userStrings.put(UserString.eStringIndex.nNoahPassSecretKey, "");
        NoahPassManager.connect(0);
        idle();
        assertFalse(NoahPassManager.IsConnect());
        assertEquals(4, logs("method: commit result: UNCONNECTED"));
        assertEquals(CONNECT_START, NoahPassManager.getState());
        assertEquals(0, NoahPassManager.GetCommitResult());

        // With a key set, connect succeeds, getNoahID becomes non-null, and the commit result
        // reads 2.
        Engine.userStrings.put(UserString.eStringIndex.nNoahPassSecretKey, "noah-secret-key");
        NoahPassManager.connect(0);
        idle();
        assertTrue(NoahPassManager.IsConnect());
        assertNotNull(NoahPassManager.getNoahID());
        assertEquals(ACTIVE, NoahPassManager.getState());
        assertEquals(2, NoahPassManager.GetCommitResult());

        // An empty offer id makes the commit fail four times, but the connection stands, with the
        // state still ACTIVE and a commit result of 1; the five connect lines are counted over
        // everything logged since the test began.
        Engine.userStrings.put(UserString.eStringIndex.nNoahPassOfferID, "");
        NoahPassManager.connect(1);
        idle();
        assertEquals(4, logs("method: commit result: FAILURE"));
        assertEquals(5, logs("method: connect result"));
        assertEquals(ACTIVE, NoahPassManager.getState());
        assertEquals(1, NoahPassManager.GetCommitResult());

        // A non-empty user id clears isUseSetUserID and enables offers. Resetting with an empty id
        // sets isUseSetUserID to 1 at once, before any idle.
        NoahPassManager.resetUserID("player-1");
        idle();
        assertEquals(0, NoahPassManager.isUseSetUserID());
        assertEquals(1, NoahPassManager.isEnableOffer());
        NoahPassManager.resetUserID("");
        assertEquals(1, NoahPassManager.isUseSetUserID());
        // setUserID with an empty id logs four failures and turns both flags back to 0.
        NoahPassManager.setUserID("");
        idle();
        assertEquals(4, logs("method: set GUID result: FAILURE"));
        assertEquals(0, NoahPassManager.isUseSetUserID());
        assertEquals(0, NoahPassManager.isEnableOffer());
    }

    @Test
    public void bannerOfferAndRewardShowInTheLayout() {
        NoahPassManager.connect(0);
        idle();
        NoahPassManager.resetUserID("player-2");
        idle();
        // The offer screen starts as an activity that carries the user id given to resetUserID and
        // an orientation extra of 4.
        NoahPassManager.showOffer(1);
        idle();
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoahMovieFragmentActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("player-2", offer.getStringExtra("uid"));
        assertEquals(4, offer.getIntExtra("orientation", -1));

        ViewGroup root = activity.findViewById(android.R.id.content);
        // The manager's layout is the last child added to the content view; its first child holds
        // banners and its second holds rewards.
        ViewGroup layout = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        ViewGroup banner = (ViewGroup) layout.getChildAt(0), reward = (ViewGroup) layout.getChildAt(1);
        NoahPassManager.showBanner(1);
        idle();
        assertEquals(ACTIVE_BANNER, NoahPassManager.getState());
        // On the default configuration the banner view is 320 wide.
        assertEquals(320, banner.getChildAt(0).getLayoutParams().width);
        NoahPassManager.resetLayout();
        idle();
        assertEquals(0, banner.getChildCount());
        // Switching to a sw600dp configuration makes the next banner 728 wide.
        RuntimeEnvironment.setQualifiers("+sw600dp");
        NoahPassManager.showBanner(0);
        idle();
        assertEquals(728, banner.getChildAt(0).getLayoutParams().width);

        NoahPassManager.resetLayout();
        NoahPassManager.showReward();
        idle();
        assertEquals(ACTIVE_REWARD, NoahPassManager.getState());
        assertEquals(1, reward.getChildCount());
        // While a reward is shown, showOffer starts no activity.
        NoahPassManager.showOffer(1);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        NoahPassManager.resetLayout();
        idle();
        assertEquals(ACTIVE, NoahPassManager.getState());
        assertEquals(0, reward.getChildCount());
    }

    @Test
    public void pauseEndsConnectionAndResumeReconnectsWithUserId() {
        NoahPassManager.connect(0);
        idle();
        NoahPassManager.resetUserID("player-3");
        idle();
        // After Pause the connection and offers are off, and showBanner leaves the state at ACTIVE
        // rather than ACTIVE_BANNER.
        NoahPassManager.Pause();
        idle();
        assertFalse(NoahPassManager.IsConnect());
        assertEquals(0, NoahPassManager.isEnableOffer());
        NoahPassManager.showBanner(1);
        idle();
        assertEquals(ACTIVE, NoahPassManager.getState());
        // Resume sets CONNECT_START at once; the reconnect completes only when the looper is
        // idled, and it brings offers back with the earlier user id.
        NoahPassManager.Resume();
        assertEquals(CONNECT_START, NoahPassManager.getState());
        idle();
        assertTrue(NoahPassManager.IsConnect());
        assertEquals(ACTIVE, NoahPassManager.getState());
        assertEquals(1, NoahPassManager.isEnableOffer());
    }

    /**
     * Counts the lines under the NoahMan tag that start with the given text; the counts grow with
     * every call made in the same test.
     */
    private static int logs(String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NoahMan")) {
            count += item.msg.startsWith(start) ? 1 : 0;
        }
        return count;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
