/*
 * Drives FNSpecialAdapterYYB and FNAdapterYYB under Robolectric against a test user API whose
 * accounts are registered per platform. invoke records every listener answer and returns the last
 * one, which suits APIs that answer before invoke returns. freePwdLogin waits instead, because the
 * server request answers later via the main looper. The tests cover the supported API names,
 * auto-login with fallback, info queries, the free-password argument checks and server replies,
 * the screenshot hand-over, and a login started from the script side.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lorderen.game.GameSDK;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserAccount;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserRet;

import fnserver.FreePwdLoginServer;
import layaair.game.browser.ConchJNI;

import java.util.ArrayList;
import java.util.List;

import mxjh.AppStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {
    /**
     * Two fixed accounts; each field is later read back and compared.
     */
    private static final UserAccount QQ_USER = new UserAccount("qq-open-1", "阿青", "s.png", "m.png", "l.png", "女", "广东", "深圳");
    private static final UserAccount WX_USER = new UserAccount("wx-open-2", "阿白", "s2.png", "m2.png", "l2.png", "男", "浙江", "杭州");

    private final List<Object[]> answers = new ArrayList<Object[]>();
    /**
     * Each answer is stored as {code, msg, params}.
     */
    private final SsjjFNListener listener = (code, msg, params) -> answers.add(new Object[]{code, msg, params});
    private Activity activity;
    private FNAdapterYYB adapter;
    private FNSpecialAdapterYYB special;

    @Before
    public void setUp() {
        // Clears registered accounts and sessions so one test's sign-in cannot leak into the next.
        UserApi.getInstance().reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new FNAdapterYYB();
        adapter.init(activity);
        special = new FNSpecialAdapterYYB();
        special.init(activity, adapter);
    }

    private Object[] invoke(String funcName, SsjjFNParams params) {
        answers.clear();
        special.invoke(activity, funcName, params, listener);
        // Returns null when the listener was not called before invoke returned.
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    /**
     * Builds params with all eight values filled, so a test can blank one at a time.
     */
    private static SsjjFNParams freePwdParams(String pcVerifyCode) {
        SsjjFNParams params = new SsjjFNParams();
        params.put(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_UID, "10086");
        params.put(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_NAME, "player");
        params.put(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_PC_USERNAME, "pcuser");
        params.put(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_PC_VERIFY_CODE, pcVerifyCode);
        params.put(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_ROLE_ID, "r1");
        params.put(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_ROLE_NAME, "侠客");
        params.put(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_SERVER_ID, "s9");
        params.put(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_DEVICE_TYPE, "android");
        return params;
    }

    private Object[] freePwdLogin(SsjjFNParams params) throws Exception {
        answers.clear();
        special.invoke(activity, FNSpecialApiYYB.API_setFreePwdLogin, params, listener);
        // Waits until the background request's main-looper callback has been recorded.
        AppStartTest.waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void supportsTheSevenListedApis() {
        // These seven names must be supported, and an unlisted one such as "pay" must not.
        for (String api : new String[]{"login_qq", "login_weixin", "yybQueryMyInfo", "set_free_password_login",
                "func_logPayFinish", "yyb_api_setBbsCaptureListener", "yyb_api_captureImage"}) {
            assertTrue(api, special.isSurportApi(api));
        }
        assertFalse(special.isSurportApi("pay"));
    }

    @Test
    public void loginAutoLogsInThenFallsBackToThePlatformAsked() {
        // Only a WX account exists, so the first QQ login must fail after its retry.
        UserApi.getInstance().registerAccount(ePlatform.WX, WX_USER);
        ShadowLog.clear();

        // Trace: the QQ call shows the auto-login dialog, the auto-login reports an invalid token
        // and the QQ retry finds no account. NO_ACCOUNT reaches the listener with the dialog
        // already dismissed.
        Object[] answer = invoke(FNSpecialApiYYB.API_yybLoginQQ, null);
        assertEquals(UserRet.NO_ACCOUNT, answer[0]);
        assertEquals("no account on QQ", answer[1]);
        assertTrue(adapter.isAccessTokenInvalid);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The dialog record is cleared so the next check shows whether a new dialog was created.
        ShadowDialog.reset();
        answer = invoke(FNSpecialApiYYB.API_yybLoginWeiXin, null);
        // The WX call creates no auto-login dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, answer[0]);
        assertEquals("wx-open-2", ((SsjjFNParams) answer[2]).get(FNSpecialApiYYB.KEY_OPENID));
        assertEquals("阿白", ((SsjjFNParams) answer[2]).get(FNSpecialApiYYB.KEY_NICKNAME));
        assertEquals(FNAdapterYYB.LOGINTYPE_WX, adapter.mLoginType);
        assertFalse(adapter.isAccessTokenInvalid);

        // With the WX session from the previous step, the QQ call shows the dialog again and still
        // answers 0.
        answer = invoke(FNSpecialApiYYB.API_yybLoginQQ, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(0, answer[0]);
        // Each of the three calls counts once and logs one "before_login" line under tag "fnsdk".
        assertEquals(3, adapter.invokeLoginCount);
        int events = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fnsdk")) {
            events += item.msg.contains("before_login") ? 1 : 0;
        }
        assertEquals(3, events);
    }

    @Test
    public void queryMyInfoAnswersTheSignedInAccount() {
        UserApi.getInstance().registerAccount(ePlatform.QQ, QQ_USER);
        // Signs in first, so the info query has an account to report.
        invoke(FNSpecialApiYYB.API_yybLoginQQ, null);
        assertEquals(FNAdapterYYB.LOGINTYPE_QQ, adapter.mLoginType);
        Object[] answer = invoke(FNSpecialApiYYB.API_yybQueryMyInfo, null);
        assertEquals(FNSpecialApiYYB.CODE_YYB_QUERY_MYINFO_SUCCESS, answer[0]);
        SsjjFNParams info = (SsjjFNParams) answer[2];
        assertEquals("qq-open-1", info.get(FNSpecialApiYYB.KEY_OPENID));
        assertEquals("阿青", info.get(FNSpecialApiYYB.KEY_NICKNAME));
        assertEquals("s.png", info.get(FNSpecialApiYYB.KEY_PICTURE_SMALL));
        assertEquals("m.png", info.get(FNSpecialApiYYB.KEY_PICTURE_MIDDLE));
        assertEquals("l.png", info.get(FNSpecialApiYYB.KEY_PICTURE_LARGE));
        assertEquals("女", info.get(FNSpecialApiYYB.KEY_GENDER));
        assertEquals("广东", info.get(FNSpecialApiYYB.KEY_PROVINCE));
        assertEquals("深圳", info.get(FNSpecialApiYYB.KEY_CITY));

        // The reset signs the user out, so the query fails with the SDK's message.
        UserApi.getInstance().reset();
        answer = invoke(FNSpecialApiYYB.API_yybQueryMyInfo, null);
        assertEquals(FNSpecialApiYYB.CODE_YYB_QUERY_MYINFO_FAILED, answer[0]);
        assertEquals("not signed in on QQ", answer[1]);
    }

    @Test
    public void freePwdLoginChecksEachValueThenAsksTheServer() throws Exception {
        // Each row pairs a key with the message expected when that value is blank. The name is not
        // here: a blank name passes the local check and the server rejects it.
        String[][] required = {
                {FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_UID, "uid为空"},
                {FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_PC_USERNAME, "设置pc端登录账号为空"},
                {FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_PC_VERIFY_CODE, "设置pc端登录验证码为空"},
                {FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_ROLE_ID, "roleid为空"},
                {FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_ROLE_NAME, "rolename为空"},
                {FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_SERVER_ID, "serverid为空"},
                {FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_DEVICE_TYPE, "deviceType为空"}};
        for (String[] field : required) {
            // Fresh params each pass keep exactly one value blank.
            SsjjFNParams params = freePwdParams("1234");
            params.put(field[0], "");
            // The argument checks answer before invoke returns, so the last answer can be read at
            // once.
            Object[] answer = invoke(FNSpecialApiYYB.API_setFreePwdLogin, params);
            assertEquals(FNSpecialApiYYB.CODE_SET_FREE_PWD_LOGIN_FAILED, answer[0]);
            assertEquals(field[1], answer[1]);
        }

        // The URL is pointed at a local server for the requests that pass validation.
        HttpServer server = FreePwdLoginServer.start();
        try {
            FNConfigYYB.freePwdLoginUrl = FreePwdLoginServer.url(server);
            SsjjFNParams noName = freePwdParams("1234");
            noName.put(FNSpecialApiYYB.KEY_SET_FREE_PWD_LOGIN_NAME, "");
            assertEquals("missing name", freePwdLogin(noName)[1]);
            Object[] answer = freePwdLogin(freePwdParams("1234"));
            assertEquals(FNSpecialApiYYB.CODE_SET_FREE_PWD_LOGIN_SUCCESS, answer[0]);
            // The test reads this answer straight from invoke, so a repeated code is answered
            // before invoke returns, without waiting for the server.
            assertEquals("您已经设置过该验证码，换个验证码试下", invoke(FNSpecialApiYYB.API_setFreePwdLogin, freePwdParams("1234"))[1]);
        } finally {
            server.stop(0);
        }
        // A new code passes validation but the server is stopped, so the answer is the failed code
        // with a network-error message.
        Object[] answer = freePwdLogin(freePwdParams("5678"));
        assertEquals(FNSpecialApiYYB.CODE_SET_FREE_PWD_LOGIN_FAILED, answer[0]);
        assertTrue((String) answer[1], ((String) answer[1]).startsWith("网络异常"));
    }

    @Test
    public void theCapturerHandsOverTheGamesScreenshot() {
        SsjjFNParams params = new SsjjFNParams();
        Bitmap screenshot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        params.putObj(FNSpecialApiYYB.PARAM_captureImage_bitmap, screenshot);
        invoke(FNSpecialApiYYB.API_setBbsCaptureListener, params);
        invoke(FNSpecialApiYYB.API_captureImage, params);
        // Answers from the two setup calls are discarded, so index 0 is the capture callback.
        answers.clear();
        // The capturer returns the same bitmap and reports 0, "onCaputureImage" and the same
        // params object.
        assertSame(screenshot, YSDKApi.screenCapturer.caputureImage());
        assertEquals(0, answers.get(0)[0]);
        assertEquals("onCaputureImage", answers.get(0)[1]);
        assertSame(params, answers.get(0)[2]);
    }

    @Test
    public void theGameLogsInThroughFNInvoke() throws Exception {
        // LayaInited comes before the call because GameSDKTest shows script callbacks are held
        // until it arrives.
        AppStartTest.startGameOffline();
        UserApi.getInstance().registerAccount(ePlatform.QQ, QQ_USER);
        GameSDK.CallSDKFun("LayaInited");
        GameSDK.CallSDKFun("FNInvoke#login_qq");
        assertEquals("getInstance(GameSDK.SDKManager).OnAndroidCallBack('login_qq#0#登录成功')",
                ConchJNI.scripts.get(ConchJNI.scripts.size() - 1));
    }
}
