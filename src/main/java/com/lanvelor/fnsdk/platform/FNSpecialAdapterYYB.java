/*
 * Routes special platform calls by function name. invoke sends each name to QQ or WeChat login, a
 * user-info query, PC free-password setup or the screenshot hooks. init must run first, because
 * the login and query paths dereference mAdapter. Both logins set the adapter's login way, bump
 * its counter and log before login. They then either start a fresh login when the adapter marks
 * its token invalid, or show the auto-login dialog and call autoLogin. captureImage stores the
 * bitmap that the capturer registered by setBbsCaptureListener returns on request.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserApi;

public class FNSpecialAdapterYYB extends SsjjFNSpecialAdapter{
    private Activity mActivity = null;
    private FNAdapterYYB mAdapter = null;

    /**
     * These hold the last pair accepted by a successful free-password request. setFreePwdLogin
     * reads them on the UI thread, and they are written in the request's success callback.
     */
    private volatile String pcUsername = "";
    private volatile String pcVerifyCode = "";
    /**
     * Stays null until captureImage stores a bitmap, and is kept until the next one replaces it.
     */
    private Bitmap shareBitmap;

    /**
     * This field is static and overwritten by every invoke, so it holds the listener of the most
     * recent call from any instance.
     */
    public static SsjjFNListener fnListener;

    @Override
    public void init(Activity activity, SsjjFNAdapter adapter){
        mActivity = activity;
        // The cast throws ClassCastException if the adapter given is not an FNAdapterYYB.
        mAdapter = (FNAdapterYYB)adapter;
    }

    @Override
    public boolean isSurportApi(String funcName) {
        return isIn(funcName,
                FNSpecialApiYYB.API_yybLoginQQ,
                FNSpecialApiYYB.API_yybLoginWeiXin,
                FNSpecialApiYYB.API_yybQueryMyInfo,
                FNSpecialApiYYB.API_setFreePwdLogin,
                FNSpecialApiYYB.API_LOG_PAY_FINISH,
                FNSpecialApiYYB.API_setBbsCaptureListener,
                FNSpecialApiYYB.API_captureImage
        );
    }

    @Override
    public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        // The listener is stored before dispatch, even when funcName matches no branch below.
        fnListener = listener;
        if(FNSpecialApiYYB.API_yybLoginQQ.equals(funcName)){
            loginQQ(activity, params, listener);
        }else if(FNSpecialApiYYB.API_yybLoginWeiXin.equals(funcName)){
            loginWeiXin(activity, params, listener);
        }else if(FNSpecialApiYYB.API_yybQueryMyInfo.equals(funcName)){
            queryMyInfo(listener);
        }else if(FNSpecialApiYYB.API_setFreePwdLogin.equals(funcName)){
            setFreePwdLogin(activity, params, listener);
        }else if(FNSpecialApiYYB.API_captureImage.equals(funcName)){
            captureImage(activity, params, listener);
        }else if(FNSpecialApiYYB.API_setBbsCaptureListener.equals(funcName)){
            setBbsCaptureListener(activity, params, listener);
        }
    }

    /**
     * Sends nothing when the login type is neither QQ nor WeChat, and the listener is never called
     * here.
     */
    private void queryMyInfo(SsjjFNListener listener) {
        if(mAdapter.mLoginType == mAdapter.LOGINTYPE_QQ){
            YSDKApi.queryUserInfo(ePlatform.QQ);
        }else if(mAdapter.mLoginType == mAdapter.LOGINTYPE_WX){
            YSDKApi.queryUserInfo(ePlatform.WX);
        }
    }

    private void loginQQ(final Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        LogUtil.i("fnsdk: loginQQ");
        mAdapter.way = FNAdapterYYB.LoginWay.LOGIN_SPECIAL_QQ;
        mAdapter.invokeLoginCount ++;
        SsjjFNLogManager.getInstance().logBeforeLogin();
        // An invalid token forces a full QQ login. Otherwise the SDK tries autoLogin behind a
        // dialog.
        if(mAdapter.isAccessTokenInvalid){
            mAdapter.qqLogin();
        }else {
            mAdapter.showAutoLoginDialog(activity);
            UserApi.getInstance().autoLogin();
        }
    }

    private void loginWeiXin(final Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        LogUtil.i("fnsdk: loginWeiXin");
        mAdapter.way = FNAdapterYYB.LoginWay.LOGIN_SPECIAL_WEIXIN;
        mAdapter.invokeLoginCount++;
        SsjjFNLogManager.getInstance().logBeforeLogin();
        if(mAdapter.isAccessTokenInvalid){
            mAdapter.weixinLogin();
        }else {
            mAdapter.showAutoLoginDialog(activity);
            UserApi.getInstance().autoLogin();
        }
    }

    /**
     * Reading and checking the parameters and starting the request all happen inside a Runnable
     * posted to the UI thread.
     */
    private void setFreePwdLogin(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String uid = params.get(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_UID);
                String name = params.get(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_NAME);
                String pcusername = params.get(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_PC_USERNAME);
                String verifyCode = params.get(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_PC_VERIFY_CODE);
                String roleid = params.get(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_ROLE_ID);
                String rolename = params.get(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_ROLE_NAME);
                String serverid = params.get(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_SERVER_ID);
                String type = params.get(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_DEVICE_TYPE);

                // Checks run in order and the first empty field sets the message. For example, a
                // present uid with an empty pcUsername fails with the account-empty message. name
                // is never checked.
                String errorMsg = "";
                if (uid == null || "".equals(uid)) {
                    errorMsg = "uid为空";
                } else if (pcusername == null || "".equals(pcusername)) {
                    errorMsg = "设置pc端登录账号为空";
                } else if (verifyCode == null || "".equals(verifyCode)) {
                    errorMsg = "设置pc端登录验证码为空";
                } else if (roleid == null || "".equals(roleid)) {
                    errorMsg = "roleid为空";
                } else if (rolename == null || "".equals(rolename)) {
                    errorMsg = "rolename为空";
                } else if (serverid == null || "".equals(serverid)) {
                    errorMsg = "serverid为空";
                } else if (type == null || "".equals(type)) {
                    errorMsg = "deviceType为空";
                } else if (FNSpecialAdapterYYB.this.pcUsername.equals(pcusername) && FNSpecialAdapterYYB.this.pcVerifyCode.equals(verifyCode)) {
                    errorMsg = "您已经设置过该验证码，换个验证码试下";
                }

                // An empty errorMsg means every check passed.
                if(!"".equals(errorMsg)){
                    if(listener != null){
                        listener.onCallback(FNSpecialApiYYB.CODE_SET_FREE_PWD_LOGIN_FAILED, errorMsg, null);
                    }
                }else {
                    FNFreePwdLogin.getInstance().request(uid, name, pcusername, verifyCode, roleid, rolename, serverid, type, new FNFreePwdLogin.FNFreePwdLoginListener() {
                        @Override
                        public void onSucceed() {
                            if(listener != null){
                                listener.onCallback(FNSpecialApiYYB.CODE_SET_FREE_PWD_LOGIN_SUCCESS, "pc端登录口令设置成功", null);
                            }
                            // The success path reads params again under the same keys rather than
                            // using the local copies.
                            FNSpecialAdapterYYB.this.pcUsername = params.get(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_PC_USERNAME);
                            FNSpecialAdapterYYB.this.pcVerifyCode = params.get(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_PC_VERIFY_CODE);
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            if(listener != null){
                                listener.onCallback(FNSpecialApiYYB.CODE_SET_FREE_PWD_LOGIN_FAILED, errMsg, null);
                            }
                        }
                    });
                }
            }
        });
    }

    private void setBbsCaptureListener(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("调用小助手setBbsCaptureListener接口...");
        // This replaces any capturer set before. When the SDK asks for an image, the listener is
        // told first with the original params. The method then returns whatever shareBitmap holds
        // at that moment, which is null or an older bitmap unless captureImage stored a new one
        // during that callback.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                // 获取游戏截屏通知
                if (listener != null){
                    listener.onCallback(0, "onCaputureImage", params);
                }
                LogUtil.i("yyb caputureImage, bitmap is null ? " + (shareBitmap == null));
                return shareBitmap;
            }
        });

    }

    private void captureImage(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("调用小助手captureImage接口...");
        // Null params leave the old bitmap in place. A value of the wrong type throws
        // ClassCastException, which is logged, and the old bitmap is kept. This path never calls
        // the listener.
        if(params != null) {
            try{
                shareBitmap = (Bitmap) params.getObj(FNSpecialApiYYB.PARAM_captureImage_bitmap);
            }catch(Exception e) {
                LogUtil.e(e.getMessage());
            }
        }


    }
}
