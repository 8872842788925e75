/*
 * Sends player, role and PC-login values as a URL-encoded POST to FNConfigYYB.freePwdLoginUrl on a
 * new thread, and reports the outcome on the main thread. The JSON "code" of the reply decides the
 * outcome: 0 calls onSucceed, and any other value calls onFailed with "msg". Any exception, from
 * connecting, an HTTP error status or unparsable JSON, becomes code -1 with a network-error
 * message.
 */
package com.lanvelor.fnsdk.platform;

import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FNFreePwdLogin {

    public interface FNFreePwdLoginListener {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    private static FNFreePwdLogin instance;

    /**
     * The instance is created on first call; it keeps no per-request state, since each request
     * carries its own form and listener.
     */
    public static FNFreePwdLogin getInstance() {
        if (instance == null) {
            instance = new FNFreePwdLogin();
        }
        return instance;
    }

    public void request(String uid, String name, String pcUsername, String verifyCode, String roleid, String rolename,
                        String serverid, String deviceType, final FNFreePwdLoginListener listener) {
        // Names sit at even indexes and values at odd ones, nine pairs in all; gameId is read from
        // the config at call time.
        final String[] form = {"uid", uid, "name", name, "pcUsername", pcUsername, "verifyCode", verifyCode,
                "roleid", roleid, "rolename", rolename, "serverid", serverid, "deviceType", deviceType,
                "gameId", FNConfigYYB.fn_gameId};
        // Bound to the main looper, so listener methods run on the UI thread whatever thread
        // called request.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                try {
                    JSONObject answer = new JSONObject(post(FNConfigYYB.freePwdLoginUrl, form));
                    // getInt throws when "code" is missing or not numeric, which lands in the
                    // catch as -1; optString gives "" when "msg" is absent.
                    code = answer.getInt("code");
                    msg = answer.optString("msg");
                } catch (Exception e) {
                    LogUtil.e("pc端登录口令设置请求失败: " + e);
                    code = -1;
                    msg = "网络异常: " + e.getMessage();
                }
                // The values are copied into finals because the inner Runnable can capture only
                // effectively final locals.
                final int errCode = code;
                final String errMsg = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errCode == 0) {
                            listener.onSucceed();
                        } else {
                            listener.onFailed(errCode, errMsg);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String[] form) throws Exception {
        StringBuilder body = new StringBuilder();
        // The loop reads form[i + 1], so the array needs an even length. For example,
        // {"uid","10086","name",null} becomes "uid=10086&name=": null values become empty and only
        // values are encoded.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Each wait is capped at 10 seconds; a timeout throws and request reports it as -1.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // HttpURLConnection throws here for error statuses, so an error body is never parsed.
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
        }
        conn.disconnect();
        return data.toString("UTF-8");
    }
}
