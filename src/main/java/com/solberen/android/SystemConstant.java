/*
 * Holds int codes and one URI prefix, grouped by purpose: update modes, command results, SDK type
 * ids, ad states, social and leaderboard commands, statistics events, and a long run of
 * startup-stage and in-game event codes. As interface fields, every entry is implicitly public,
 * static and final, so any class can read them or implement the interface to use them unqualified.
 */
package com.solberen.android;

/**
 * zh-cn:   系统变量常量
 * en-en:  system constant
 *
 */
public interface SystemConstant {

    /**
     * Update modes take only 0 and 1; the same 0 is also SDK_TYPE_DEFAULT, so a bare value doesn't
     * show which group it came from.
     */
    int VERSION_UPDATE_MANUAL = 0; //手动更新
    int VERSION_UPDATE_FORCE = 1;  //强制更新

    String MARKET_URI = "market://search?q=pname:";

    /**
     * Command results are consecutive, from 10001 to 10007.
     */
    int CMD_CONFIRM_EXIT = 10001;  //弹出退出
    int CMD_SHARE_SUCCESS = 10002; //分享成功
    int CMD_SHARE_FAIL = 10003;    //分享失败
    int CMD_NAME_VERIFY = 10004;   //实名认证
    int CMD_BIND_PHONE = 10005;    //绑定手机
    int CMD_AD = 10006;            //播放AD
    int CMD_SHARE = 10007;            //play share url
    int SDK_LOGIN = 50001;         //登入
    int SDK_REGISTER = 50000;      //注册
    int SET_USER_ID = 30002;       //设置唯一ID

    int SDK_INVOKE_LOGIN_FAIL = 9999;   //登入调用失败
    int SDK_RESTART_GAME = 30001;       //重启游戏

    /**
     * SDK type ids are not contiguous (0, 9, 101, 102, 105, 106, 108, 1000 and 10201), so code
     * switching on them cannot assume a range.
     */
    int SDK_TYPE_DEFAULT = 0;         //默认
    int SDK_TYPE_R2GAME = 101;        //R2GAME
    int SDK_TYPE_FACEBOOK = 102;      //FaceBook
    int SDK_TYPE_PC = 9;             //PC
    int SDK_TYPE_BENJIE = 1000;       //Benjie 标识
    int SDK_TYPE_QUICKGAME = 105;      //QUICK
    int SDK_TYPE_GAME_CENTER = 106;    //GAME CENTER
    int SDK_TYPE_WEIXIN = 108;         //微信
    int SDK_TYPE_MOFANG_SHARE = 10201;  //添加分享

    /**
     * Ad states step by 10, from 20300 to 20350.
     */
    int AD_STATE_OPEN_SUCCES = 20300;    //打开广告成功
    int AD_STATE_OPEN_FAIL = 20310;      //打开广告失败
    int AD_STATE_BREAK_AD = 20320;       //中断中
    int AD_STATE_GET_REWARD = 20330;      //获取了奖励
    int AD_STATE_LOADING = 20340;        //正在加载
    int AD_STATE_LOAD_FAIL = 20350;     //加载失败

    int FACEBOOK_SHARE = 240001;
    int FACEBOOK_GET_FRIENDS = 240002;
    int FACEBOOK_INVITE_FRIENDS = 240003;

    //DISPATCH COMMAND
    int GAME_CENTER_ACHIEVEMENT_UNLOCK = 22001;
    int GAME_CENTER_LEADERBOARD_SUBMIT_SCORE = 22002;
    int GAME_CENTER_ACHIEVEMENTS = 23001;
    int GAME_CENTER_LEADERBOARDS = 23002;

    //数据统计
    int SDK_TYPE_STAT_LOGIN_SERVER = 20001;  //接入统计-登录游戏
    int SDK_TYPE_STAT_CREATE_ROLE = 20002;  //接入统计-创建角色
    int SDK_TYPE_STAT_ROLE_LEVELUP = 20003;  //接入统计-角色升级
    int SDK_TYPE_STAT_EXIT_GAME = 20007;  //接入统计-退出游戏

    /**
     * The 40001 to 40055 block assigns each value once, except 40010, which no name here takes.
     * Failure codes sit above 40046 rather than next to their pairs; e.g.
     * SDK_TYPE_UNITY_INIT_LANGUAGE is 40017, while its failure code is 40047.
     */
    int SDK_TYPE_UNITY_START_UP = 40001;            //APP 启动
    int SDK_TYPE_UNITY_BEFORE_LOGIN = 40002;        //登陆前
    int SDK_TYPE_UNITY_AFTER_LOGIN = 40003;         //登陆后
    int SDK_TYPE_UNITY_LOGIN_AREA = 40004;         //进入免注册账号期
    int SDK_TYPE_UNITY_HOTFIX_BEFORE = 40005;       //热更之前
    int SDK_TYPE_UNITY_HOTFIX_AFTER = 40006;        //热更之后
    int SDK_TYPE_UNITY_DECOMPRESSION = 40007;       //解压缩
    int SDK_TYPE_UNITY_INIT_LUA_SUC = 40008;        //大厅初始化完毕
    int SDK_TYPE_UNITY_LOAD_MAIN_SCENE = 40009;        //加载大厅场景
    int SDK_TYPE_UNITY_DOWLOAD_JSON_BEFORE = 40011;        //大厅主场景热更前
    int SDK_TYPE_UNITY_DOWLOAD_JSON_SUCCESS = 40012;    //大厅主场景热更前 成功
    int SDK_TYPE_UNITY_DOWLOAD_JSON_FAIL = 40013;    //大厅主场景热更前 失败

    int SDK_TYPE_UNITY_HOTFIX_FAIL = 40014;    //主场景热更 失败
    int SDK_TYPE_UNITY_DECOMPRESSION_FAIL = 40015;
    int SDK_TYPE_UNITY_DECOMPRESSION_SUCCESS = 40016;

    int SDK_TYPE_UNITY_INIT_LANGUAGE = 40017;
    int SDK_TYPE_UNITY_INIT_LANGUAGE_FAIL = 40047;
    int SDK_TYPE_UNITY_RESPONSE_299_FAIL = 40048;
    int SDK_TYPE_UNITY_RESPONSE_299 = 40018;
    int SDK_TYPE_UNITY_INIT_CONFIG_SUC = 40019;
    int SDK_TYPE_UNITY_INIT_CONFIG_FAIL = 40053;
    int SDK_TYPE_UNITY_INIT_PRELOAD = 40020;

    int SDK_TYPE_UNITY_VIRTUAL_DATA = 40021;
    int SDK_TYPE_UNITY_OPEN_VIDEO = 40022;
    int SDK_TYPE_UNITY_CLOSE_VIDEO = 40023;
    int SDK_TYPE_UNITY_CLOSE_FIRST_GUIDE = 40024;
    int SDK_TYPE_INIT_SDK_CALLBACK = 40025;
    int SDK_TYPE_INIT_CLICK_LOGIN = 40026;
    int SDK_TYPE_BENZEVENT_CUSTOM = 40027;

    int SDK_TYPE_UNITY_RESPONSE_CONNECT_FAIL = 40049;
    int SDK_TYPE_UNITY_RESPONSE_CONNECT_SUCC = 40050;
    int SDK_TYPE_UNITY_INIT_LUA_FAIL = 40054;


    /**
     * The camel-case names continue the same block in order from 40028 to 40046, with the
     * verify-assets results placed at 40051 and 40052.
     */
    int InitializePlatform = 40028;         //进入大厅
    int InitializeHotfixWindowOpen = 40029;  //热更窗口打开
    int InitializeLanguageConfigTpRAM = 40030; //初始化语言配置
    int InitializeNextSceneCache = 40031;         //加载下个场景
    int InitializeRequestHotfixVersionInfoUrl = 40032; //请求热更版本信息
    int InitializeDownloadVerifyVersionInfo = 40033;      //下载验证版本
    int InitializeApplicationForceUpdate = 40034;  //是否强制版本更新
    int InitializeVerifyAssetsVersion = 40035;  //检测包体版本
    int InitializeVerifyAssetsVersion_SUC = 40051;
    int InitializeVerifyAssetsVersion_FAIL = 40052;
    int InitializeDowloadAssetsToLocal = 40036;  //下载资产到本地
    int InitializeDecompressionAsset7z = 40037; //解压资产到本地
    int InitializeLoadConfigTpRAM = 40038;  //加载配置到内存
    int InitializeCopyLuaToLocal = 40039;  //拷贝Lua 到本地
    int InitializeLuaFramework = 40040;          // 初始化Lua环境
    int InitializePreLoadToMemory = 40041;       //公共资源预加载到内存
    int InitializeVirtualDataInsertGame = 40042; //获取虚拟数据传给游前台
    int InitializeAccountLogin = 40043;
    int InitializeLoginGame = 40044;         //登入游戏
    int InitializeNextSceneGame = 40045;     //加载下个场景
    int InitializeHotfixWindowClose = 40046;  //关闭所有SDK 热更窗口

    int SDK_TYPE_UNITY_VIRTUAL_DATA_FAIL = 40055;
    /**
     * The 50000 block runs 50000 to 50007 and 50011 to 50020 with no repeats. The level codes are
     * not in level order: SDK_LEVEL_15 is 50006 and SDK_LEVEL_40 is 50007.
     */
    int SDK_GUIDE_END = 50002;        //引导结束

    int MUU_OPEN_BADGE = 50011;        //签到面板
    int MUU_OPEN_ORDERSYSTEM = 50012;    //送货系統
    int MUU_SEVENDAY1 = 50013;        //第1天簽到
    int MUU_SEVENDAY2 = 50014;        //第2天簽到
    int MUU_SEVENDAY3 = 50015;        //第3天簽到
    int MUU_SEVENDAY6 = 50016;        //第6天簽到
    int MUU_SEVENDAY7 = 50017;        //第7天簽到

    int MUU_ADDUPMONEY5 = 50018;    //充值5Y
    int MUU_ADDUPMONEY15 = 50019;    //充值15Y
    int MUU_ADDUPMONEY50 = 50020;    //充值50Y

    int WX_SHARE = 45001;             //Weixin SHARE  分享

    int SDK_LEVEL_05 = 50003;
    int SDK_LEVEL_10 = 50005;
    int SDK_LEVEL_40 = 50007;
    int SDK_LEVEL_15 = 50006;

    int SDK_UNLOCK_LAND = 50004;
}
