/*
 * Robolectric tests of app start. They check that the launcher activity loads the channel SDK from
 * the manifest and asks for storage with code 100. They also check that a pause and resume restore
 * the SDK's activity, and that both device ids hold across a newly built activity. A second test
 * installs a recording handler first, so the crash handler keeps it and hands crashes on to it
 * after writing one report.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.solberen.android.sdk.MGPlatformSDK;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AppStartTest extends UnityTestBase {

    @Test
    public void launcherStartsChannelFromManifest() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(BenjieUnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(sdk() instanceof MGPlatformSDK);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The activity is cleared and then the activity is paused and resumed; the test expects
        // the resume to set it back.
        sdk().setActivity(null);
        controller.pause().resume();
        assertSame(activity, sdk().getActivity());

        assertEquals(ANDROID_ID, activity.U3DGetDeviceID());
        String unique = activity.U3DGetUniqueDeviceID();
        assertNotEquals("", unique);
        BenjieUnityPlayerActivity relaunched = Robolectric.buildActivity(BenjieUnityPlayerActivity.class).setup().get();
        assertEquals(unique, relaunched.U3DGetUniqueDeviceID());
    }

    @Test
    public void crashHandlerWritesReportAndHandsOn() throws Exception {
        Throwable[] handedOn = new Throwable[1];
        // The recording handler is installed before setup, so CrashHandler.init keeps it as the
        // handler to hand on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            Robolectric.buildActivity(BenjieUnityPlayerActivity.class).setup();
            IllegalStateException crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, handedOn[0]);
            File[] reports = activity.getExternalFilesDir("crash").listFiles();
            // Exactly one report is expected, which assumes the crash folder is empty when the
            // test starts.
            assertEquals(1, reports.length);
            String report = new String(Files.readAllBytes(reports[0].toPath()));
            assertTrue(report, report.contains("version: 1.0.2 (102)") && report.contains("IllegalStateException: boom"));
        } finally {
            // Resetting the default handler keeps later tests from inheriting it.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }
}
