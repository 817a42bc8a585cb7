/*
 * Robolectric tests of the device calls made through the activity. They cover invoke codes,
 * restart, debug mode, orientation, store and web addresses, exit, sharing, permissions, the MAC
 * address and system info. Started intents, alarms and permission requests are read from
 * Robolectric shadows. Permission answers are fed back as results of the request intent, which is
 * how a deferred share is retried.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;

public class DeviceTest extends UnityTestBase {

    /** The activity started last; the rest, such as the launch's permission request, are cleared away. */
    private Intent nextStarted() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Clearing the queue means each call sees only intents started since the previous call.
        shadowOf(activity).clearNextStartedActivities();
        return started;
    }

    @Test
    public void invokeCodes() {
        initAndLogin();
        // An unknown code leaves the login in place.
        activity.U3dInvokeSDKMethod(12345, "x");
        idle();
        assertTrue(activity.U3dIsLogined());

        // The test expects restart to schedule an alarm that relaunches the activity, send the
        // exit notification, and log the user out.
        activity.U3dInvokeSDKMethod(SystemConstant.SDK_RESTART_GAME, "");
        idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm relaunch = alarms.getNextScheduledAlarm();
        assertNotNull(relaunch);
        // getSavedIntent reads the intent held inside the alarm's PendingIntent.
        Intent launch = shadowOf(relaunch.operation).getSavedIntent();
        assertEquals(BenjieUnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("", last("kNdGameCenterExit"));
        assertFalse(activity.U3dIsLogined());
    }

    @Test
    public void debugAndOrientation() {
        activity.U3dSetDebugMode();
        activity.U3dScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        idle();
        assertTrue(sdk().isDebug());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void addressesOpenAsViewIntents() {
        activity.U3dGoToStore("");
        idle();
        // An empty store argument falls back to this app's own package.
        assertEquals(Uri.parse(SystemConstant.MARKET_URI + "com.vn.Drarenex.gp"), nextStarted().getData());
        activity.U3dGoToStore("com.other.game");
        idle();
        assertEquals(Uri.parse(SystemConstant.MARKET_URI + "com.other.game"), nextStarted().getData());
        activity.U3dEnterPlatform("https://example.org/platform");
        idle();
        assertEquals("https://example.org/platform", nextStarted().getDataString());
        activity.U3dEnterAppBBS("https://example.org/bbs");
        idle();
        Intent bbs = nextStarted();
        assertEquals(Intent.ACTION_VIEW, bbs.getAction());
        assertEquals("https://example.org/bbs", bbs.getDataString());
    }

    @Test
    public void confirmExitAndExit() throws Exception {
        activity.U3dConfirmExit(1);
        idle();
        // With 1, a confirm-exit result is sent and no dialog appears; with 0, a dialog is shown.
        assertEquals(SystemConstant.CMD_CONFIRM_EXIT, lastJson("kResultNotification").getInt("cmd"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.U3dConfirmExit(0);
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        activity.U3dExit();
        idle();
        assertEquals("", last("kNdGameCenterExit"));
    }

    @Test
    public void shareTextOrNothing() throws Exception {
        activity.U3dShare("Join me", "");
        idle();
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(SystemConstant.CMD_SHARE_SUCCESS, lastJson("kResultNotification").getInt("cmd"));

        activity.U3dShare("", "");
        idle();
        // Empty text and image start nothing and report a failure.
        assertNull(nextStarted());
        assertEquals(SystemConstant.CMD_SHARE_FAIL, lastJson("kResultNotification").getInt("cmd"));
    }

    /** Answers the activity's open permission request as the system's dialog does. */
    private void answerPermissionRequest(int result) {
        // In Robolectric, requestPermissions shows up as an activity started for result that
        // carries the names extra. Answering it through receiveResult reaches the activity's
        // permission result handling.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void imageShareWaitsForStoragePermission() throws Exception {
        // Denying the storage request left over from launch clears it, so the share's request
        // becomes the next one.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        String image = new File(activity.getFilesDir(), "shot.png").getPath();
        activity.U3dShare("Look", image);
        idle();
        // A deferred share sends no result yet.
        assertEquals(10086, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, messages("kResultNotification").size());

        // Granting first and then answering runs the retry, which finds the permission held and
        // shares the pending text and image.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the package name plus ".fileprovider".
        assertEquals("com.vn.Drarenex.gp.fileprovider", stream.getAuthority());
        assertEquals(SystemConstant.CMD_SHARE_SUCCESS, lastJson("kResultNotification").getInt("cmd"));
    }

    @Test
    public void cameraPermission() {
        // Camera is denied until the test grants it.
        assertEquals(PackageManager.PERMISSION_DENIED, activity.U3DGetCameraPermission());
        activity.U3DSetCameraPermission();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting changes the check result without another request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, activity.U3DGetCameraPermission());
    }

    @Test
    public void macAddressAndSystemInfo() throws Exception {
        // The pattern accepts either an empty string or six colon-separated pairs of uppercase hex
        // digits.
        assertTrue(activity.U3dGetMacAddress().matches("|([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        JSONObject info = new JSONObject(activity.U3DSetSystemInfo());
        assertEquals("1.0.2", info.getString("appVersion"));
        // The language must equal the tag of the first configured locale.
        assertEquals(activity.getResources().getConfiguration().getLocales().get(0).toLanguageTag(), info.getString("language"));
        assertTrue(info.has("model") && info.has("androidVersion"));
    }
}
