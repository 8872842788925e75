/*
 * Passes login and user-info results from the YSDK user API to the listener held in
 * FNSpecialAdapterYYB.fnListener. init registers this object as the user listener. Login requests
 * from qqLogin or weixinLogin then come back through onLoginNotify, and info queries come back
 * through onUserInfoNotify. Both paths end in callback. onLoginNotify closes any pending
 * auto-login dialog, records the platform on success and starts a fresh interactive login when the
 * token is invalid, so the listener hears nothing until that retry reports.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserAccount;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserRet;

public class FNAdapterYYB extends SsjjFNAdapter implements UserListener {

    public enum LoginWay {
        LOGIN_SPECIAL_QQ, LOGIN_SPECIAL_WEIXIN
    }

    public static final int LOGINTYPE_QQ = 1;
    public static final int LOGINTYPE_WX = 2;

    /**
     * Stays 0 until the first successful login, then holds LOGINTYPE_QQ or LOGINTYPE_WX.
     */
    public int mLoginType = 0;
    /**
     * Picks the platform for the token-invalid retry; any value other than LOGIN_SPECIAL_WEIXIN
     * retries QQ.
     */
    public LoginWay way = LoginWay.LOGIN_SPECIAL_QQ;
    /**
     * No method of this class changes it; ChannelAdapterTest expects 3 after three login calls
     * made through the special adapter.
     */
    public int invokeLoginCount = 0;
    public boolean isAccessTokenInvalid = false;

    private ProgressDialog autoLoginDialog;

    @Override
    public void init(Activity activity) {
        // Login and info notifications reach this adapter only after this registration, so it must
        // come before any login call.
        UserApi.getInstance().setUserListener(this);
        DebugUtils.init(activity);
    }

    public void qqLogin() {
        UserApi.getInstance().login(ePlatform.QQ);
    }

    public void weixinLogin() {
        UserApi.getInstance().login(ePlatform.WX);
    }

    public void showAutoLoginDialog(Activity activity) {
        // The next onLoginNotify dismisses this dialog, whatever its result code.
        autoLoginDialog = ProgressDialog.show(activity, null, "正在自动登录...");
    }

    @Override
    public void onLoginNotify(UserRet ret) {
        // The dialog is dismissed before branching, so success, failure and retry all close it;
        // nulling the field stops a second dismiss.
        if (autoLoginDialog != null) {
            autoLoginDialog.dismiss();
            autoLoginDialog = null;
        }
        if (ret.code == UserRet.SUCCESS) {
            // Any platform other than QQ is recorded as WX.
            mLoginType = ret.platform == ePlatform.QQ ? LOGINTYPE_QQ : LOGINTYPE_WX;
            isAccessTokenInvalid = false;
            SsjjFNParams params = new SsjjFNParams();
            params.put(FNSpecialApiYYB.KEY_OPENID, ret.account.openId);
            params.put(FNSpecialApiYYB.KEY_NICKNAME, ret.account.nickname);
            callback(0, "登录成功", params);
        } else if (ret.code == UserRet.TOKEN_INVALID) {
            LogUtil.i("自动登录失败，重新登录: " + ret.msg);
            isAccessTokenInvalid = true;
            if (way == LoginWay.LOGIN_SPECIAL_WEIXIN) {
                weixinLogin();
            } else {
                qqLogin();
            }
        } else {
            // Other codes pass the SDK code and message through unchanged, with null params.
            callback(ret.code, ret.msg, null);
        }
    }

    @Override
    public void onUserInfoNotify(UserRet ret) {
        if (ret.code != UserRet.SUCCESS) {
            callback(FNSpecialApiYYB.CODE_YYB_QUERY_MYINFO_FAILED, ret.msg, null);
            return;
        }
        UserAccount account = ret.account;
        SsjjFNParams params = new SsjjFNParams();
        params.put(FNSpecialApiYYB.KEY_OPENID, account.openId);
        params.put(FNSpecialApiYYB.KEY_NICKNAME, account.nickname);
        params.put(FNSpecialApiYYB.KEY_PICTURE_SMALL, account.pictureSmall);
        params.put(FNSpecialApiYYB.KEY_PICTURE_MIDDLE, account.pictureMiddle);
        params.put(FNSpecialApiYYB.KEY_PICTURE_LARGE, account.pictureLarge);
        params.put(FNSpecialApiYYB.KEY_GENDER, account.gender);
        params.put(FNSpecialApiYYB.KEY_PROVINCE, account.province);
        params.put(FNSpecialApiYYB.KEY_CITY, account.city);
        callback(FNSpecialApiYYB.CODE_YYB_QUERY_MYINFO_SUCCESS, ret.msg, params);
    }

    /**
     * With no listener set, the result is dropped rather than queued.
     */
    private void callback(int code, String msg, SsjjFNParams params) {
        if (FNSpecialAdapterYYB.fnListener != null) {
            FNSpecialAdapterYYB.fnListener.onCallback(code, msg, params);
        }
    }
}
