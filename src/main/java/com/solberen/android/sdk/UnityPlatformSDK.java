/*
 * Base class for per-channel platform SDKs that the Unity game calls through
 * UnityPlatformDelegate. Most methods are empty or return fixed defaults, and channel subclasses
 * override what they support. Shared instance state includes the current Activity, which every
 * lifecycle hook refreshes, plus login, binding and user-id fields. The U3d* callbacks turn
 * results into maps and send them to Unity as JSON under fixed notification method names. Restart
 * schedules a relaunch with AlarmManager and then asks Unity to exit.
 */
package com.solberen.android.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.solberen.android.SystemConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UnityPlatformSDK {
    private static final String TAG = "UnityPlatformSDK";

    public static final int VAL_OPEN = 1;
    public static final int VAL_CLOSE = 0;

    /**
     * Read by goURL, DialogExit and BJRestartGame, so setActivity or a lifecycle hook must have
     * run before they are called.
     */
    protected Activity contextActivity;
    /**
     * Set by initSDK and sent to Unity as the string "accountType" on login success.
     */
    protected int sdkType = 0;
    protected boolean isDebug = false;
    protected boolean isLogined = false;
    protected int bindPhone = 1;
    /**
     * Starts at 1, and U3dLoginOutCallback puts it back to 1.
     */
    protected int bindSdkUserid = 1;
    protected boolean isPlayAd = false;
    protected String User_Id = "Unknow";

    protected String deviceID = null;

    protected String mAndroidid = null;

    protected String uuid ="";

    public void setActivity(Activity ctx) {
        contextActivity = ctx;
    }

    public Activity getActivity() {
        return contextActivity;
    }

    public void initSDK(int sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * Only three command codes are handled here: 9999 clears the login flag, 30001 clears it and
     * restarts the app, and 30002 stores val as the user id. Other codes are ignored unless a
     * subclass overrides this.
     */
    public void invokeSDKMethod(int cmd, String val) {
        if (SystemConstant.SDK_INVOKE_LOGIN_FAIL == cmd) {
            isLogined = false;
            return;
        }

        if (SystemConstant.SDK_RESTART_GAME == cmd) {
            isLogined = false;
            BJRestartGame();
            return;
        }

        if (SystemConstant.SET_USER_ID == cmd) {
            User_Id = val;
            return;
        }
    }

    public void share() {
    }

    public void share(final String content,final String imageUrl) {
    }

    public void queryConsumePurchase(){
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    public void uniPay(final String content) {
        Log.i(TAG, "uniPay content: " + content);
    }

    public void pay(final String orderId, final String itemId) {
        Log.i(TAG, "pay" + " orderId:" + orderId + " itemId:" + itemId);
    }

    public boolean isOpenWebPay(String level) {
        return false;
    }

    public void payConfirm(final String orderId, final String itemId, final double price, final String extra) {

    }

    public void goURL(final String url) {
        // If no app can handle the URI, ActivityNotFoundException is swallowed and nothing
        // happens.
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            contextActivity.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void DialogExit(int val) {
        Log.i(TAG, "DialogExit:" + val);
        // A value of 1 passes the exit decision to Unity with cmd 10001. Any other value shows a
        // native dialog whose positive button kills the process and whose negative button just
        // dismisses it.
        if (val == 1) {
            U3dSendResultForConfirmExitCallback();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(contextActivity)
                    .setTitle("提示")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .create();
            dialog.show();
        }
    }

    public void confirmExit(int isExit) {
    }

    public void exit() {
        Log.e(TAG, "exit");
        // Sends an empty payload, so Unity receives "" for this method.
        UnityPlatformDelegate.sendMessage("kNdGameCenterExit", "");
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public int getBindSdkUserid() {
        return bindSdkUserid;
    }

    public boolean IsPlayAd() {
        return isPlayAd;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getAndroidId(){
        return mAndroidid;
    }

    public String getUniqueDeviceID(){
        return uuid;
    }

    public String getAppsFlyerUID(){
        return "";
    }


    //------------------------------------------------------------------------------------
    // sdk lifecycle
    //------------------------------------------------------------------------------------
    public void onCreate(Activity act, Bundle savedInstanceState) {
        // Each lifecycle hook here only refreshes contextActivity, so subclasses overriding them
        // should still store the Activity.
        setActivity(act);
    }

    public void onStart(Activity act) {
        setActivity(act);
    }

    public void onRestart(Activity act) {
        setActivity(act);
    }

    public void onPause(Activity act) {

        setActivity(act);

    }

    public void onResume(Activity act) {
        setActivity(act);

    }

    public void onStop(Activity act) {
        setActivity(act);
    }

    public void onDestroy(Activity act) {
        setActivity(act);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG, "onKeyDown");
        return false;
    }

    public void onBackPressed() {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 10086 is acted on; it retries share with empty content and image URL.
        if(requestCode == 10086){
            share("","");
        }
    }

    public void setLanguage(final String type){

    }

    public void logEvent(int sdkId, String msg){

    }

    public void phpFaillogEvent(String eventName, String key){

    }

    /**
     * Malformed text is logged and gives null, so callers must check the result.
     */
    public JSONObject parseJson(String msg) {
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return json;
    }

    /**
     * 打开应用商店
     *
     * @param msg
     */
    public void loadAppShop(final String msg) {
    }

    public void enterPlatform(final String msg) {
    }

    public void goToStore(final String msg) {
    }

    public void enterAppBBS(final String msg) {
    }

    public void bugReport(final String msg) {
    }

    public void onBindSdkUserId(String json) {
    }



    //------------------------------------------------------------------------------------
    // handler channels
    //------------------------------------------------------------------------------------
    public void U3dSendResultCallback(Map<String, Object> ret) {
        // A null or empty map arrives in Unity as an empty string, not "{}".
        UnityPlatformDelegate.sendMessage("kResultNotification", ret);
    }

    public void U3dSendResultForConfirmExitCallback() {
        // Produces {"cmd":10001} under kResultNotification.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", SystemConstant.CMD_CONFIRM_EXIT);
        U3dSendResultCallback(params);
    }

    public void U3dSDKInitFinishCallback(Map<String, Object> val) {
        // When a map is passed in, the caller's own map gets the "channel" key added, which is ""
        // unless a subclass overrides getThirdChannel.
        Map<String, Object> map = val;
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        map.put("channel", getThirdChannel());
        UnityPlatformDelegate.sendMessage("kSDKInitFinishNotification", map);
    }

    public void U3dLoginSuccessCallback(String userId, String userName, String image) {
        // The flag is set before Unity is notified, so handlers that query state see the user as
        // logged in.
        isLogined = true;
        Log.d(TAG, "loginSuccessCallback----userId: " + userId + " userName: " + userName + " type: " + sdkType);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("imageUrl", image);
        // Stringified, for example sdkType 3 gives "3".
        map.put("accountType", "" + sdkType);
        U3dLoginCallabck(map);
    }

    public void U3dLoginFailCallback() {
        isLogined = false;
        // A null map becomes "" in toUnityParams, so Unity tells failure from success by the empty
        // payload.
        U3dLoginCallabck(null);
    }

    public void U3dLoginCallabck(Map<String, Object> val) {
        UnityPlatformDelegate.sendMessage("kLoginNotification", val);
    }

    public void U3dSwitchWaitLayerCallback(int open) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("open", open);
        UnityPlatformDelegate.sendMessage("kSwitchWaitLayerNotification", params);
    }

    public void U3dBenjiePaySuccessCallabck(Map<String, Object> val) {
        UnityPlatformDelegate.sendMessage("kBenjiePaySuccessNotification", val);
    }

    public void U3DBenjiePayFailCallback(Map<String, Object> val) {
        UnityPlatformDelegate.sendMessage("kBenjiePayFailNotification", val);
    }

    public void U3dThirdPaySuccessCallabck(Map<String, Object> val) {
        UnityPlatformDelegate.sendMessage("kThirdPaySuccessNotification", val);
    }

    public void U3dLoginOutCallback() {
        // Logout clears the login flag and resets the binding flag to its default before notifying
        // Unity with an empty payload.
        isLogined = false;
        bindSdkUserid = 1;
        UnityPlatformDelegate.sendMessage("kLeavePlatformNotification", "");
    }

    public void BJRestartGame() {
        // Posted to the main looper, so this method returns before the restart is scheduled.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                PackageManager pm = contextActivity.getPackageManager();
                // Launch intent for this package, wrapped in a PendingIntent with request code
                // 223344; Android 12 and later require the mutability flag.
                Intent appIntent = pm.getLaunchIntentForPackage(contextActivity.getApplicationContext()
                        .getPackageName());
                PendingIntent relaunchIntent = PendingIntent.getActivity(
                        contextActivity.getApplicationContext(), 223344, appIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager manager = (AlarmManager) contextActivity.getApplicationContext()
                        .getSystemService(Context.ALARM_SERVICE);
                // The alarm fires 100 ms from now on wall-clock time (RTC, which does not wake the
                // device); it is set before exit() so the relaunch is already pending while the
                // app shuts down.
                manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, relaunchIntent);
                exit();
            }
        });
    }

    public boolean IsZhiyouShowSwitchAccount() {
        return false;
    }

    public boolean IsZhiyouShowUserCenter() {
        return false;
    }

    public void ShowZhiyouUserCenter() {
    }

    public void ShowZhiyouSwitchAccount() {
    }

    public void U3dSessionInvalidCallabck(Map<String, Object> val) {
        UnityPlatformDelegate.sendMessage("kSessionInvalidNotification", val);
    }

    public void U3dLoadAppShopCallabck(Map<String, Object> val) {
        UnityPlatformDelegate.sendMessage("kLoadAppShopNotification", val);
    }

    public String getMacAddress() {
        return "";
    }

    public String getThirdChannel() {
        return "";
    }

    public void U3dSendStatNotification(final String msg) {
        // The message is sent as is, with no JSON wrapping.
        UnityPlatformDelegate.sendMessage("kSendStatNotification", msg);
    }

    public void OpenAIHelp(final String userId,final String userName, final String serverId, final String vipLv){

    }

    public void SetAIHelpLanguage(final String lan){

    };

    public String SetSystemInfo(){
        return "";
    }

    public void bindPhone(int mark,boolean isbind){

    }

    public void onPlayAd(int platform,String placeName){

    }

    public void onHandLoadRewardedAd(String method){

    }

    public void stat(int statId,final String msg){

    }

    public void logout(){

    }

    public void login(){

    }

    public void switchAccount(){

    }

    public void nameVerify(String name,String number){

    }

    public void onConfigurationChanged(Configuration newConfig){

    }

    public Configuration applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Default passes the argument through unchanged so subclasses can wrap or replace it.
        return overrideConfiguration;
    }

    public Context attachBaseContext(Context newBase){
        // Returns the given context as is unless a subclass wraps it.
        return newBase;
    };

    public void setScreenOrientation(int orientation){};

    public void onSaveInstanceState(Bundle outState){

    }

    public void onRestoreInstanceState(Bundle savedInstanceState){

    }

    /**
     * 获取手机申请权限
     *
     * @return 返回手机权限码
     */
    public int getCameraPermission() {
        // Returns -1 by default; subclasses supply the real permission code.
        return -1;
    }

    /**
     * 申请手机权限
     */
    public void setCameraPermission() {

    }

    public String getPushToken(){
        // No push token by default; callers must handle null.
        return null;
    }
}
