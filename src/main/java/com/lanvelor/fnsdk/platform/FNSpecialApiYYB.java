/*
 * Constants shared by FNSpecialAdapterYYB and its callers: the parameter keys, the function names
 * matched in invoke, and the result codes sent to listeners.
 */
package com.lanvelor.fnsdk.platform;

public class FNSpecialApiYYB {

    public static final String KEY_OPENID = "openId";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_PICTURE_SMALL = "pictureSmall";
    public static final String KEY_PICTURE_MIDDLE = "pictureMiddle";
    public static final String KEY_PICTURE_LARGE = "pictureLarge";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_IS_YELLOW_VIP = "is_yellow_vip";
    public static final String KEY_IS_YELLOW_YEAR_VIP = "is_yellow_year_vip";
    public static final String KEY_IS_YELLOW_HIGH_VIP = "is_yellow_high_vip";
    public static final String KEY_YELLOW_VIP_LEVEL = "yellow_vip_level";

    /**
     * setFreePwdLogin reads these keys. Every one except name must be non-empty, and pcUsername
     * with pcVerifyCode must differ from the last pair that succeeded.
     */
    public static final String KEY_SET_FREE_PWD_LOGIN_UID = "uid";
    public static final String KEY_SET_FREE_PWD_LOGIN_NAME = "name";
    public static final String KEY_SET_FREE_PWD_LOGIN_PC_USERNAME = "pcUsername";
    public static final String KEY_SET_FREE_PWD_LOGIN_PC_VERIFY_CODE = "pcVerifyCode";
    public static final String KEY_SET_FREE_PWD_LOGIN_ROLE_ID = "roleid";
    public static final String KEY_SET_FREE_PWD_LOGIN_ROLE_NAME = "rolename";
    public static final String KEY_SET_FREE_PWD_LOGIN_SERVER_ID = "serverid";
    public static final String KEY_SET_FREE_PWD_LOGIN_DEVICE_TYPE = "deviceType";

    //支付信息参数
    public static final String KEY_PRODUCT_INFO = "param_pay_productinfo";

    //使用截屏

    public static final String PARAM_captureImage_bitmap = "yyb_param_captureImage_bitmap";

    //登录QQ
    public static final String API_yybLoginQQ = "login_qq";//登录QQ
    //登录微信
    public static final String API_yybLoginWeiXin = "login_weixin";//登录微信
    //查询用户信息
    public static final String API_yybQueryMyInfo = "yybQueryMyInfo";
    public static final int CODE_YYB_QUERY_MYINFO_SUCCESS = 15600;
    public static final int CODE_YYB_QUERY_MYINFO_FAILED = 15601;
    //pc端登录口令设置
    public static final String API_setFreePwdLogin = "set_free_password_login";
    /**
     * setFreePwdLogin sends these codes: success after the request succeeds, failure for a check
     * that fails or a request that fails.
     */
    public static final int CODE_SET_FREE_PWD_LOGIN_SUCCESS = 30001;
    public static final int CODE_SET_FREE_PWD_LOGIN_FAILED = 30002;

    /**
     * isSurportApi lists this name.
     */
    public static final String API_LOG_PAY_FINISH = "func_logPayFinish";

    // 截屏回调
    public static final String API_setBbsCaptureListener = "yyb_api_setBbsCaptureListener";
    public static final String API_captureImage = "yyb_api_captureImage";
}
