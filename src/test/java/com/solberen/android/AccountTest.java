/*
 * Robolectric tests that drive the account calls through the activity's U3d entry points. Each
 * test reads back what Unity would receive from the recorded notifications. They check the guest
 * login after init, failure before init, how the two bind flags turn between 0 and 1, and that a
 * chosen language holds in a newly built activity.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends UnityTestBase {

    @Test
    public void initThenLoginSignsInGuest() throws Exception {
        initAndLogin();
        assertEquals("{\"channel\":\"\"}", last("kSDKInitFinishNotification"));
        JSONObject login = lastJson("kLoginNotification");
        assertEquals("guest-" + ANDROID_ID, login.getString("userId"));
        assertEquals("7", login.getString("accountType"));
        assertTrue(activity.U3dIsLogined());
    }

    @Test
    public void loginBeforeInitFails() {
        activity.U3dLogin();
        idle();
        // An empty payload on the login notification is what a failed login sends here.
        assertEquals("", last("kLoginNotification"));
        assertFalse(activity.U3dIsLogined());
    }

    @Test
    public void logoutAndSwitchAccount() {
        initAndLogin();
        activity.U3DOnBindSdkUserId("{\"userId\":\"g-42\"}");
        // 0 means bound; after the logout the flag is expected to read 1 again.
        assertEquals(0, activity.U3DGetBindSdkUserid());

        activity.U3dLogout();
        idle();
        assertEquals("", last("kLeavePlatformNotification"));
        assertFalse(activity.U3dIsLogined());
        assertEquals(1, activity.U3DGetBindSdkUserid());

        activity.U3dSwitchAccount();
        idle();
        // There are two leave notifications: one from U3dLogout and one from the logout that
        // switchAccount performs first.
        assertEquals(2, messages("kLeavePlatformNotification").size());
        assertTrue(activity.U3dIsLogined());
    }

    @Test
    public void languageAppliesOnRelaunch() {
        activity.U3dSetLanguage("vi");
        idle();
        // The check passes only if the language choice outlasts the first activity, since a
        // separately built activity must start in it.
        BenjieUnityPlayerActivity relaunched = Robolectric.buildActivity(BenjieUnityPlayerActivity.class).setup().get();
        assertEquals(new Locale("vi"), relaunched.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void bindPhoneAnswersFromAccount() throws Exception {
        activity.U3dBindPhone(1, false);
        // The stored flag and the sent result hold opposite values: before login, 1 and 0; after
        // login, 0 and 1.
        assertEquals(1, activity.U3dGetBindPhone());
        assertEquals(0, lastJson("kResultNotification").getInt("result"));

        initAndLogin();
        activity.U3dBindPhone(1, false);
        assertEquals(0, activity.U3dGetBindPhone());
        JSONObject result = lastJson("kResultNotification");
        assertEquals(SystemConstant.CMD_BIND_PHONE, result.getInt("cmd"));
        assertEquals(1, result.getInt("result"));
    }

    @Test
    public void nameVerifyNeedsNameAndCard() throws Exception {
        initAndLogin();
        activity.U3dNameVerify("Nguyen Van A", "079123456789");
        JSONObject passed = lastJson("kResultNotification");
        assertEquals(SystemConstant.CMD_NAME_VERIFY, passed.getInt("cmd"));
        assertEquals(1, passed.getInt("result"));
        // An empty card number fails the check.
        activity.U3dNameVerify("Nguyen Van A", "");
        assertEquals(0, lastJson("kResultNotification").getInt("result"));
    }

    @Test
    public void malformedBindJsonBindsNothing() {
        initAndLogin();
        // Malformed JSON leaves the bind flag at 1.
        activity.U3DOnBindSdkUserId("not json");
        assertEquals(1, activity.U3DGetBindSdkUserid());
        activity.U3dInvokeSDKMethod(9999, "");
        idle();
        assertFalse(activity.U3dIsLogined());
    }
}
