/*
 * Holds mutable static settings that the platform classes read: game and platform ids, app ids,
 * server endpoints, environment and feature switches. The fields are public and not final, so any
 * code can overwrite them at runtime. DebugUtils.init reads gdtActionSetID and gdtAppSecretKey for
 * its toast.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfigYYB {
    /**
     * Each placeholder value in this block is used as it stands unless other code assigns a real
     * value before it is read.
     */
    public static String fn_gameId = "YOUR_FN_GAME_ID";
    public static String fn_platformId = "166";
    public static String fn_platformTag = "yyb2";
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String notifyUrl = "https://fnsdk.example/game/yyb2/pay.php";
    public static String freePwdLoginUrl = "https://fnsdk.example/game/yyb2/free_pwd_login.php";

    //是否可以更换
    public static boolean isCanChange = false;

    public static String env = "release";//test-测试环境 release-正式环境


    /*-------------------------------------------
    支付成功后是否调用充值
    */
    public static boolean isDoPayAfterOrderSuc = true;

    /*-------------------------------------------
    广点通配置
    */
    public static boolean isOpenGDTActivate = false;
    public static String gdt_appid = "0";
    public static String gdt_uid = "0";
    public static String gdt_encrypt_key = "0";
    public static String gdt_sign_key = "0";

    /*-------------------------------------------
    广点通新配置
    */
    public static boolean isOpenGDTActivateNew = false;
    /**
     * DebugUtils.init concatenates these two values into its initialised toast.
     */
    public static String gdtActionSetID = "0";
    public static String gdtAppSecretKey = "0";

    public static String appKey = "";

    /*--------------------------------------------
    是否使用应用宝自身分享
     */
    public static boolean useYYBShare = false;

    /*
    是否统计第三方联运游戏（由接入游戏主动调用log_login）
     */
    public static boolean openYdCustomLog = false;
    public static String logPayPriceRate = "1";
}
