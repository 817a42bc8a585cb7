/*
 * Before each test, System.out is redirected into a buffer, the device gets a fixed ANDROID_ID,
 * and BenjieUnityPlayerActivity is launched and set up through Robolectric. After each test, the
 * real stdout is put back. The helpers read the buffered text back line by line and keep the
 * payloads of lines printed as UnitySendMessage to BenjieObject.
 */
package com.solberen.android;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.solberen.android.sdk.UnityPlatformDelegate;
import com.solberen.android.sdk.UnityPlatformSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the activity as the app does and reads what reached UnitySendMessage from the stand-in's
 * printed lines.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
    /**
     * Fixed so that a guest login is repeatable from run to run.
     */
    protected static final String ANDROID_ID = "a1b2c3d4e5f6";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    protected ActivityController<BenjieUnityPlayerActivity> controller;
    protected BenjieUnityPlayerActivity activity;

    @Before
    public void launch() {
        stdout = System.out;
        // Redirected before the activity is built, so lines printed during setup are captured too;
        // autoflush sends each println straight into the buffer.
        System.setOut(new PrintStream(out, true));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        controller = Robolectric.buildActivity(BenjieUnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void restoreOut() {
        // Without this, output from later tests and from the runner would be swallowed by the
        // buffer.
        System.setOut(stdout);
    }

    protected static UnityPlatformSDK sdk() {
        return UnityPlatformDelegate.getSDK();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String printed() {
        return out.toString();
    }

    /** Payloads Unity got under method, oldest first. */
    protected List<String> messages(String method) {
        // The trailing space keeps method "Pay" from matching a line for "PayResult".
        String prefix = "UnitySendMessage BenjieObject " + method + " ";
        List<String> found = new ArrayList<>();
        for (String line : printed().split("\n")) {
            if (line.startsWith(prefix)) {
                found.add(line.substring(prefix.length()));
            }
        }
        return found;
    }

    protected String last(String method) {
        List<String> found = messages(method);
        // Fails with "no <method>" instead of an index error when nothing arrived.
        assertFalse("no " + method, found.isEmpty());
        return found.get(found.size() - 1);
    }

    protected JSONObject lastJson(String method) throws Exception {
        return new JSONObject(last(method));
    }

    protected void initAndLogin() {
        activity.U3dInitSDK(7);
        activity.U3dLogin();
        // Runs callbacks posted to the main looper, so results sent from them are printed before
        // the test reads them.
        idle();
    }
}
