/*
 * Launches the app's launcher activity under Robolectric and checks, from log output, which ad
 * networks it sets up and which ads it shows on launch and on each return to the screen. The ad
 * classes in use reach no server and log every call as a tag and a message. logs() drains those
 * lines, so each read sees only what happened since the previous read, and shows() keeps just the
 * show lines. Time passes only through idle, which reaches the activity's delayed steps at chosen
 * moments, and private methods of Vegcraft are called by reflection through call.
 */
package com.gardanex.krafting220;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VegcraftTest {
    /**
     * Show lines in the form logs() writes them, tag then message; each names a network and its
     * placement.
     */
    private static final String INTER = "AudienceNetwork show FB_INTERSTITIAL_PLACEMENT_ID";
    private static final String REWARDED = "AudienceNetwork show FB_REWARDED_PLACEMENT_ID";
    private static final String VIDEO = "UnityAds show video";
    private static final String REWARDED_VIDEO = "UnityAds show rewardedVideo";
    private static final String START_APP = "StartApp showAd";
    /**
     * Ads that each slot may show, at index slot number minus one; slot 3 offers neither rewarded
     * ad.
     */
    private static final List<List<String>> SLOTS = Arrays.asList(
            Arrays.asList(VIDEO, REWARDED_VIDEO, INTER, START_APP),
            Arrays.asList(INTER, REWARDED, VIDEO, START_APP),
            Arrays.asList(START_APP, VIDEO, INTER));

    /**
     * Set by each launch, so returnToScreen and the lifecycle steps always drive the latest
     * activity.
     */
    private ActivityController<? extends Activity> controller;

    /** Starts the launcher activity that the manifest names, as a phone does. */
    private Vegcraft launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Taking the class from the intent keeps the test on whatever activity the manifest marks
        // as launcher; setup() takes it through create, start, resume and visible.
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup();
        // Throws ClassCastException if that launcher is not Vegcraft.
        return (Vegcraft) controller.get();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs each task that comes due, which is
        // how delayed ad and dialog steps are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The stand-ins' log lines since the last call, as "tag message". */
    private static List<String> logs() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) lines.add(item.tag + " " + item.msg);
        // Clearing after the read returns each line once only, which the checks for an empty show
        // list rely on.
        ShadowLog.clear();
        return lines;
    }

    private static List<String> shows() {
        List<String> shows = new ArrayList<>();
        for (String line : logs()) {
            // Keeps the show lines of the three networks and drops init, load, listener and
            // lifecycle lines.
            if (line.matches("(AudienceNetwork|UnityAds|StartApp) show.*")) shows.add(line);
        }
        return shows;
    }

    /** Leaves the screen and comes back, then waits until the dialog of an ad is gone. */
    private List<String> returnToScreen() {
        // The pause and resume make the activity show its next ad; 6000 ms outlasts the 5350 ms
        // that the Audience Network dialog stays up.
        controller.pause().resume();
        idle(6000);
        return shows();
    }

    private static void call(Vegcraft vegcraft, String method) throws Exception {
        // getDeclaredMethod finds only a no-argument method declared on Vegcraft itself, private
        // ones included; an exception thrown inside comes back wrapped in
        // InvocationTargetException.
        java.lang.reflect.Method show = Vegcraft.class.getDeclaredMethod(method);
        show.setAccessible(true);
        show.invoke(vegcraft);
    }

    @Test
    public void launchSetsUpTheAdNetworks() throws Exception {
        Vegcraft vegcraft = launch();

        assertFalse(vegcraft.isFinishing());
        List<String> logs = logs();
        // The whole log is the failure message, so a missing set-up call shows what was logged
        // instead.
        assertTrue(logs.toString(), logs.containsAll(Arrays.asList("AudienceNetwork initialize",
                "UnityAds initialize UNITY_GAME_ID", "UnityAds addListener", "StartApp init STARTAPP_APP_ID",
                "StartApp disableSplash", "AudienceNetwork load FB_INTERSTITIAL_PLACEMENT_ID",
                "AudienceNetwork load FB_REWARDED_PLACEMENT_ID")));
    }

    @Test
    public void eachCallShowsOneAdOfItsSlot() throws Exception {
        Vegcraft vegcraft = launch();
        idle(6000);

        // The launch takes slot 1 in onCreate, with both Unity placements ready, and slot 2 in
        // onResume, with both Audience Network ads loaded.
        assertEquals(2, vegcraft.slot);
        List<String> shows = shows();
        assertEquals(2, shows.size());
        // Which placement of a pair shows is not fixed, so either one passes.
        assertTrue(shows.get(0), Arrays.asList(VIDEO, REWARDED_VIDEO).contains(shows.get(0)));
        assertTrue(shows.get(1), Arrays.asList(INTER, REWARDED).contains(shows.get(1)));
        for (int call = 0; call < 9; call++) {
            // Call 0 gives index 2, the third slot, after which the field must read (2 + 1) % 3 =
            // 0, so the field holds the next index and wraps from 2 to 0.
            int slot = (call + 2) % 3;
            shows = returnToScreen();
            assertEquals("slot " + (slot + 1), 1, shows.size());
            assertTrue(shows.get(0), SLOTS.get(slot).contains(shows.get(0)));
            assertEquals((slot + 1) % 3, vegcraft.slot);
        }
    }

    @Test
    public void usedUpUnityPlacementsFallBackToTheNextChoice() throws Exception {
        Vegcraft vegcraft = launch();
        // Both placements shown once: nothing refills them.
        UnityAds.show(vegcraft, "video");
        UnityAds.show(vegcraft, "rewardedVideo");
        idle(6000);
        shows();

        // Six rounds visit each slot twice; with Unity empty, each round must still show exactly
        // one Audience Network or StartApp ad.
        for (int call = 0; call < 6; call++) {
            List<String> shows = returnToScreen();
            assertEquals(1, shows.size());
            assertTrue(shows.get(0), Arrays.asList(INTER, REWARDED, START_APP).contains(shows.get(0)));
        }
    }

    @Test
    public void audienceNetworkAdShowsBehindTheLoadingDialog() throws Exception {
        Vegcraft vegcraft = launch();
        shows();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogLoading);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // A ColorDrawable of color 0 has alpha 0, so the dialog window draws no background of its
        // own.
        assertEquals(0, ((ColorDrawable) shadowOf(dialog.getWindow()).getBackgroundDrawable()).getColor());
        // The launch's frames move the clock on a few milliseconds after the dialog is shown.
        idle(1150);
        assertEquals(new ArrayList<String>(), shows());
        // Nothing has shown after 1150 ms and one ad has shown by 1250 ms, which bounds the delay
        // between the dialog and the ad.
        idle(100);
        List<String> shows = shows();
        assertEquals(1, shows.size());
        // 5350 - 1250 = 4100 brings the total wait to 5350 ms; the dialog must still be up then
        // and be gone 100 ms later.
        idle(5350 - 1250);
        assertTrue(dialog.isShowing());
        idle(100);
        assertFalse(dialog.isShowing());

        // The ad just shown is no longer loaded: it is loaded again and Unity or StartApp shows.
        boolean inter = shows.get(0).equals(INTER);
        call(vegcraft, inter ? "showInterFB" : "showVideoFB");
        List<String> logs = logs();
        assertTrue(logs.contains("AudienceNetwork load "
                + (inter ? "FB_INTERSTITIAL_PLACEMENT_ID" : "FB_REWARDED_PLACEMENT_ID")));
        // The exclusive or requires exactly one of the two fallbacks, never both and never
        // neither.
        assertTrue(logs.contains(VIDEO) ^ logs.contains(START_APP));
        // The same latest dialog means the fallback opened no new loading dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // A destroyed interstitial is invalidated: it is only loaded again.
        controller.pause().stop().destroy();
        logs();
        call(vegcraft, "showInterFB");
        // Comparing the whole list proves the load is the only line logged, so no ad of any
        // network shows.
        assertEquals(Arrays.asList("AudienceNetwork load FB_INTERSTITIAL_PLACEMENT_ID"), logs());
    }

    @Test
    public void startAppSlotShowsAStartAppAd() throws Exception {
        launch();
        idle(6000);
        shows();

        // Slot 3 picks StartApp at half its calls, so it comes up within a few rounds.
        boolean shown = false;
        // Stops at the first StartApp show; 60 rounds reach slot 3 twenty times.
        for (int call = 0; call < 60 && !shown; call++) {
            shown = returnToScreen().contains(START_APP);
        }
        assertTrue(shown);
    }

    @Test
    public void closingTheAdClosesTheDialogEarly() throws Exception {
        for (int ad = 0; ad < 2; ad++) {
            Vegcraft vegcraft = launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            idle(2000);
            // Ad 0 closes through the interstitial listener and ad 1 through the rewarded video
            // one, so both close paths are checked.
            if (ad == 0) vegcraft.fbListener.onInterstitialDismissed(null);
            else vegcraft.listenerFB.onRewardedVideoClosed();
            // A dialog shown before the 400 ms are up, for the next ad, is not the one closed. Its
            // frames move the clock on.
            long closed = SystemClock.uptimeMillis() + 400;
            call(vegcraft, "showDia");
            Dialog next = ShadowDialog.getLatestDialog();
            // Waits until 1 ms before the close time; the first dialog must last that long and
            // shut on the next millisecond, which pins the close at 400 ms.
            idle(closed - 1 - SystemClock.uptimeMillis());
            assertTrue(dialog.isShowing());
            idle(1);
            assertFalse(dialog.isShowing());
            assertTrue(next.isShowing());
        }
    }

    @Test
    public void pauseReturnAndLeave() throws Exception {
        launch();
        logs();
        Dialog dialog = ShadowDialog.getLatestDialog();

        controller.pause();
        idle(6000);
        List<String> logs = logs();
        // After 6000 ms of pause, no delayed Audience Network show may have happened.
        assertFalse(logs.toString(), logs.contains(INTER) || logs.contains(REWARDED));
        assertTrue(logs.contains("StartApp onPause"));
        controller.resume();
        assertTrue(logs().contains("StartApp onResume"));
        // The dialog of the ad that the pause dropped closes on return.
        idle(400);
        assertFalse(dialog.isShowing());

        controller.pause().stop().destroy();
        assertTrue(logs().containsAll(Arrays.asList("AudienceNetwork destroy FB_INTERSTITIAL_PLACEMENT_ID",
                "AudienceNetwork destroy FB_REWARDED_PLACEMENT_ID")));
    }
}
