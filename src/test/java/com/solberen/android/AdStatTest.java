/*
 * Robolectric tests of rewarded ads, statistics, attribution id and customer service. They read ad
 * states from the result notifications and SDK calls from the printed log. Ad timing is driven by
 * advancing the main looper's clock, so each state sequence depends on when the activity is paused
 * relative to that clock.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AdStatTest extends UnityTestBase {

    /**
     * Any result notification that is not an ad command fails the test, so the returned list holds
     * only ad states, in the order they were sent.
     */
    private List<Integer> adStates() throws Exception {
        List<Integer> states = new ArrayList<>();
        for (String payload : messages("kResultNotification")) {
            JSONObject json = new JSONObject(payload);
            assertEquals(SystemConstant.CMD_AD, json.getInt("cmd"));
            states.add(json.getInt("state"));
        }
        return states;
    }

    @Test
    public void rewardedAdLoadsPlaysAndRewards() throws Exception {
        activity.U3DOnHandLoadRewardedAd("user-1");
        activity.U3DOnPlayAd(1, "shop");
        assertTrue(activity.U3DIsPlayAd());
        // Advancing the main looper by three seconds runs delayed work posted there; the reward is
        // expected by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.U3DIsPlayAd());
        assertEquals(List.of(SystemConstant.AD_STATE_LOADING, SystemConstant.AD_STATE_OPEN_SUCCES,
                SystemConstant.AD_STATE_GET_REWARD), adStates());
    }

    @Test
    public void adFailuresAndBreak() throws Exception {
        // Playing before any load is expected to send OPEN_FAIL, and loading with an empty method
        // to send LOAD_FAIL.
        activity.U3DOnPlayAd(1, "shop");
        activity.U3DOnHandLoadRewardedAd("");
        activity.U3DOnHandLoadRewardedAd("user-1");
        activity.U3DOnPlayAd(1, "shop");
        // Pausing before the clock advances makes onPause send BREAK_AD, and the later reward is
        // then suppressed.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.U3DIsPlayAd());
        assertEquals(List.of(SystemConstant.AD_STATE_OPEN_FAIL, SystemConstant.AD_STATE_LOADING,
                SystemConstant.AD_STATE_LOAD_FAIL, SystemConstant.AD_STATE_LOADING,
                SystemConstant.AD_STATE_OPEN_SUCCES, SystemConstant.AD_STATE_BREAK_AD), adStates());
    }

    @Test
    public void statAndEventsReachStatistics() {
        activity.U3dStat(12, "{\"level\":3}");
        idle();
        assertEquals("{\"level\":3}", last("kSendStatNotification"));
        activity.U3DLogEvent(5, "tutorial_done");
        activity.U3DPhpFailLogEvent("php_fail", "login");
        assertTrue(printed(), printed().contains("MGSdk logEvent stat_12 {\"level\":3}\n"));
        // endsWith requires these two events to be the last printed lines, in this order.
        assertTrue(printed(), printed().endsWith("MGSdk logEvent 5 tutorial_done\nMGSdk logEvent php_fail login\n"));
    }

    @Test
    public void appsFlyerIdKeptPerInstall() {
        String id = activity.U3DGetAppsFlyerUID();
        assertFalse(id.isEmpty());
        // A newly built activity must return the same id.
        BenjieUnityPlayerActivity relaunched = Robolectric.buildActivity(BenjieUnityPlayerActivity.class).setup().get();
        assertEquals(id, relaunched.U3DGetAppsFlyerUID());
    }

    @Test
    public void customerServiceInLastLanguage() {
        activity.U3DSetAIHelpLanguage("vi");
        activity.U3DOpenAIHelp("guest-1", "Guest", "s3", "2");
        activity.U3dBugReport("stuck on map");
        idle();
        // Both lines end with the language set earlier, "vi".
        assertTrue(printed(), printed().contains("MGSdk openCustomerService guest-1 Guest s3 2 vi\n"
                + "MGSdk reportBug stuck on map vi\n"));
    }
}
