/*
 * Hosts the Unity player and connects it to a platform SDK object obtained from
 * UnityPlatformDelegate. onCreate initialises the delegate before anything calls getSDK(), hands
 * the SDK the creation bundle, and then requests storage permission if it is missing. Lifecycle,
 * activity-result, intent, configuration, key and state-saving callbacks are passed to that same
 * SDK object. The superclass handles each of them first, except keys, which the SDK sees first.
 * The U3d-prefixed public methods forward calls to the SDK. Most of the early void ones hand their
 * work to UnityPlatformDelegate.runInMainThread, while the getters and the later void methods call
 * the SDK directly on the calling thread.
 */
package com.solberen.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.solberen.android.sdk.UnityPlatformDelegate;
import com.mgsdk.api.MGSdk;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Extends the Unity player Activity and also implements the permission-result callback, so the
 * answer to the storage request made in onCreate comes back to onRequestPermissionsResult in this
 * class.
 */
public class BenjieUnityPlayerActivity extends UnityPlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Tag for the permission logs only; the lifecycle logs use the literal tag BenjieUnity----
     * instead.
     */
    static final String TAG = "BenjieUnityPlayerActvt";
    /**
     * Request code passed to requestPermissions and echoed back as requestCode in
     * onRequestPermissionsResult.
     */
    private static final int permissionRequestCode = 100;

    /**
     * Permissions checked at startup; it holds one entry, so the startup check raises at most one
     * request.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    /**
     * Order matters: super.onCreate sets up the Unity player, and UnityPlatformDelegate.init must
     * run before the first getSDK() call on the next line. The permission request is issued only
     * after the SDK has received savedInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlatformDelegate.init(this);
        UnityPlatformDelegate.getSDK().onCreate(this, savedInstanceState);
        checkAndRequestPermissions(this);
    }

    /**
     * Collects every entry of permissions not yet granted and requests them all in one call with
     * code 100, then returns true; with none missing it requests nothing and returns false.
     * Example: if storage is not granted, this builds a one-element list, then a one-element
     * array, then one request. The grant arrives later, asynchronously, in
     * onRequestPermissionsResult, and onCreate ignores the returned flag.
     */
    private boolean checkAndRequestPermissions(final Activity activity) {
        Log.i(TAG, "checkAndRequestPermissions  ");
        List<String> permissionNeededs = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            int result = ActivityCompat.checkSelfPermission(activity, p);
            if (result != PERMISSION_GRANTED) {
                permissionNeededs.add(p);
            }
        }
        if (permissionNeededs.size() != 0) {
            String[] permission_arr = new String[permissionNeededs.size()];
            permissionNeededs.toArray(permission_arr);
            ActivityCompat.requestPermissions(activity, permission_arr, permissionRequestCode);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Like the other lifecycle overrides below, calls super first and only then forwards the same
     * event to the SDK object.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("BenjieUnity----", "onDestroy");
        UnityPlatformDelegate.getSDK().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("BenjieUnity----", "onPause");
        UnityPlatformDelegate.getSDK().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("BenjieUnity----", "onResume");
        UnityPlatformDelegate.getSDK().onResume(this);
    }

    /**
     * Forwards every activity result regardless of requestCode; no filtering happens here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnityPlatformDelegate.getSDK().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UnityPlatformDelegate.getSDK().onStart(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnityPlatformDelegate.getSDK().onNewIntent(intent);
    }


    @Override
    protected void onStop() {
        super.onStop();
        UnityPlatformDelegate.getSDK().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnityPlatformDelegate.getSDK().onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnityPlatformDelegate.getSDK().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UnityPlatformDelegate.getSDK().onBackPressed();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        UnityPlatformDelegate.getSDK().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UnityPlatformDelegate.getSDK().onSaveInstanceState(outState);
    }

    /**
     * The SDK is called before the superclass, and whatever that call does, the returned value
     * comes only from super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UnityPlatformDelegate.getSDK().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Logs the code, which is 100 for the startup request, and hands the result on to the SDK,
     * which acts on its own request codes (10086 retries a pending share).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult :  requestCode   "+requestCode);
        UnityPlatformDelegate.getSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs before onCreate, so the context used by the Activity and the Unity player is the
     * wrapper returned by MGSdk.getContextThemeWrapper rather than newBase itself.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MGSdk.getContextThemeWrapper(newBase));
    }

    /**
     * Lets MGSdk.getConfiguration adjust or replace the override configuration before the Activity
     * applies it.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        super.applyOverrideConfiguration(MGSdk.getConfiguration(overrideConfiguration));
    }

    /**
     * 初始化SDK
     *
     * @param sdkType
     */
    public void U3dInitSDK(final int sdkType) {
        // initSDK is not called here directly; it is wrapped in a Runnable for
        // UnityPlatformDelegate.runInMainThread, and sdkType is final so the anonymous class can
        // capture it. Each void method from here through U3dLoadAppShop uses this same hand-off.
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().initSDK(sdkType);
            }
        });
    }


    /**
     * 设置语言
     *
     * @param language
     */
    public void U3dSetLanguage(final String language) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().setLanguage(language);
            }
        });
    }


    /**
     * 调用SDK 原生接口
     *
     * @param sdkType
     * @param content
     */
    public void U3dInvokeSDKMethod(final int sdkType, final String content) {
        // This class does not interpret sdkType or content; both go to invokeSDKMethod unchanged.
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().invokeSDKMethod(sdkType, content);
            }
        });
    }

    public void U3dLogin() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().login();
            }
        });
    }


    public void U3dLogout() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().logout();
            }
        });
    }


    /**
     * 登录状态判断
     *
     * @return
     */
    public boolean U3dIsLogined() {
        // Read synchronously on the calling thread, unlike login and logout, so a login queued
        // through runInMainThread moments before may not be reflected yet.
        return UnityPlatformDelegate.getSDK().isLogined();
    }


    /**
     * 设置debug模式
     */
    public void U3dSetDebugMode() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Always passes true; no method here turns debug mode off.
                UnityPlatformDelegate.getSDK().setDebug(true);
            }
        });
    }

    /**
     * 移动Store
     *
     * @param extra
     */
    public void U3dGoToStore(final String extra) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().goToStore(extra);
            }
        });
    }

    /**
     * @param content
     */
    public void U3dUniPay(final String content) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().uniPay(content);
            }
        });
    }


    /**
     * 支付
     *
     * @param orderId
     * @param itemId
     */
    public void U3dPay(final String orderId, final String itemId) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().pay(orderId, itemId);
            }
        });
    }


    /**
     * @param orderId
     * @param itemId
     * @param price
     * @param extra
     */
    public void U3dPayConfirm(final String orderId, final String itemId, final double price, final String extra) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // price travels as a double straight to payConfirm, with no rounding or currency
                // handling here.
                UnityPlatformDelegate.getSDK().payConfirm(orderId, itemId, price, extra);
            }
        });
    }


    /**
     * 强制 锁横竖屏
     *
     * @param orientation
     */
    public void U3dScreenOrientation(final int orientation) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // orientation is passed through unchanged; this class does not map it to an
                // Android orientation constant.
                UnityPlatformDelegate.getSDK().setScreenOrientation(orientation);
            }
        });
    }

    /**
     * 进入平台，如论坛等
     *
     * @param extra
     */
    public void U3dEnterPlatform(final String extra) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().enterPlatform(extra);
            }
        });
    }

    public void U3dBugReport(final String content) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().bugReport(content);
            }
        });
    }


    public void U3dEnterAppBBS(final String content) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().enterAppBBS(content);
            }
        });
    }

    /**
     * 切换账号
     */
    public void U3dSwitchAccount() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().switchAccount();
            }
        });
    }

    /**
     * 打开URL
     *
     * @param url
     */
    public void U3dGoURL(final String url) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().goURL(url);
            }
        });
    }

    public void U3dRateApp() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                U3dGoURL(SystemConstant.MARKET_URI + getPackageName());
            }
        });
    }


    /**
     * @param isExit
     */
    public void U3dConfirmExit(final int isExit) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // isExit is an int, not a boolean, and is forwarded as is.
                UnityPlatformDelegate.getSDK().confirmExit(isExit);
            }
        });
    }


    /**
     * 退出
     */
    public void U3dExit() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().exit();
            }
        });
    }

    /**
     * 数据统计
     *
     * @param sdkType
     * @param content
     */
    public void U3dStat(final int sdkType, final String content) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().stat(sdkType, content);
            }
        });
    }

    /**
     * 分享
     *
     * @param content
     * @param imagePath
     */
    public void U3dShare(final String content, final String imagePath) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().share(content, imagePath);
            }
        });
    }

    /**
     * 加载应用内购
     *
     * @param itemIds
     */
    public void U3dLoadAppShop(final String itemIds) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().loadAppShop(itemIds);
            }
        });
    }

    /**
     * 获取推送TOKEN
     *
     */
    public String U3dGetPushToken() {
        // Like U3dIsLogined, returns the SDK's value on the calling thread without going through
        // runInMainThread.
        return UnityPlatformDelegate.getSDK().getPushToken();
    }

    /**
     * 是否开启Web支付
     *
     * @param level
     */
    public boolean U3dIsOpenWebPay(final String level) {
        return UnityPlatformDelegate.getSDK().isOpenWebPay(level);
    }

    public String U3dGetThirdChannel() {
        return UnityPlatformDelegate.getSDK().getThirdChannel();
    }

    /**
     * 获取MAC地址
     */
    public String U3dGetMacAddress() {
        return UnityPlatformDelegate.getSDK().getMacAddress();
    }


    /**
     * 追游是否显示用户中心SDK 规则
     *
     * @return
     */
    public boolean U3dIsZhiyouShowUserCenter() {
        return UnityPlatformDelegate.getSDK().IsZhiyouShowUserCenter();
    }

    /**
     * 追游显示用户中心SDK
     */
    public void U3dShowZhiyouUserCenter() {
        // From here to the end of the class, void methods also call the SDK directly on whichever
        // thread invokes them, with no runInMainThread hop, unlike the void methods above.
        UnityPlatformDelegate.getSDK().ShowZhiyouUserCenter();
    }

    /**
     * 追游是否显示切换账号SDK 规则
     *
     * @return
     */
    public boolean U3dIsZhiyouShowSwitchAccount() {
        return UnityPlatformDelegate.getSDK().IsZhiyouShowSwitchAccount();
    }

    /**
     * 追游显示切换账号SDK
     */
    public void U3dShowZhiyouSwitchAccount() {
        UnityPlatformDelegate.getSDK().ShowZhiyouSwitchAccount();
    }

    /**
     * 追游实名认证接口
     */
    public void U3dNameVerify(final String name, final String card) {
        // name and card go straight to nameVerify with no checks or formatting in this class.
        UnityPlatformDelegate.getSDK().nameVerify(name, card);
    }

    /**
     * 绑定手机
     *
     * @param type
     * @param hide
     */
    public void U3dBindPhone(final int type, final boolean hide) {
        UnityPlatformDelegate.getSDK().bindPhone(type, hide);
    }


    /**
     * 获取绑定的状态
     */
    public int U3dGetBindPhone() {
        // Returns the bind state as an int straight from the SDK; this class assigns no meaning to
        // its values.
        return UnityPlatformDelegate.getSDK().getBindPhone();
    }

    public int U3DGetCameraPermission() {
        return UnityPlatformDelegate.getSDK().getCameraPermission();
    }

    public void U3DSetCameraPermission() {
        UnityPlatformDelegate.getSDK().setCameraPermission();
    }

    // ============================广告===============================//

    public void U3DOnHandLoadRewardedAd(final String useid) {
        UnityPlatformDelegate.getSDK().onHandLoadRewardedAd(useid);
    }

    /**
     * type and clickSource go to onPlayAd unchanged; U3DIsPlayAd below is a separate synchronous
     * query of the SDK.
     */
    public void U3DOnPlayAd(final int type, final String clickSource) {
        UnityPlatformDelegate.getSDK().onPlayAd(type, clickSource);
    }

    public boolean U3DIsPlayAd() {
        return UnityPlatformDelegate.getSDK().IsPlayAd();
    }

    //绑定sdkUserID
    public void U3DOnBindSdkUserId(final String userid) {
        // userid is forwarded unchanged; U3DGetBindSdkUserid below reads a separate int from the
        // SDK.
        UnityPlatformDelegate.getSDK().onBindSdkUserId(userid);
    }


    /**
     * 是否使用绑定userid 审核接口
     *
     * @return
     */
    public int U3DGetBindSdkUserid() {
        return UnityPlatformDelegate.getSDK().getBindSdkUserid();
    }


    public String U3DGetDeviceID() {
        return UnityPlatformDelegate.getSDK().getDeviceID();
    }

    public String U3DGetUniqueDeviceID() {
        return UnityPlatformDelegate.getSDK().getUniqueDeviceID();
    }
    /**
     * Log 点
     */
    public void U3DLogEvent(final int sdkType,final String uuid) {
        // sdkType and uuid are passed straight to logEvent on the calling thread.
        UnityPlatformDelegate.getSDK().logEvent(sdkType,uuid);
    }

    /**
     * 服务器请求失败信息打点
     */
    public void U3DPhpFailLogEvent(final String uuid,final String msg) {
        UnityPlatformDelegate.getSDK().phpFaillogEvent(uuid,msg);
    }
    /**
     * 获取 appsfly uid
     *
     */
    public String U3DGetAppsFlyerUID(){
        return UnityPlatformDelegate.getSDK().getAppsFlyerUID();
    }

    /**
     * Despite the Set prefix, returns the String produced by the SDK's SetSystemInfo call.
     */
    public String U3DSetSystemInfo() {
        return UnityPlatformDelegate.getSDK().SetSystemInfo();
    }

    public void U3DQueryConsumePurchase() {
        UnityPlatformDelegate.getSDK().queryConsumePurchase();
    }

    //打开 AIHelp 客服
    public void U3DOpenAIHelp(final String userId, final String userName, final String serverId, final String vipLv){
        // All four user fields, including vipLv, are forwarded as strings without conversion.
        UnityPlatformDelegate.getSDK().OpenAIHelp(userId, userName, serverId, vipLv);
    }

    public void U3DSetAIHelpLanguage(final String lan){
        UnityPlatformDelegate.getSDK().SetAIHelpLanguage(lan);
    }
}
