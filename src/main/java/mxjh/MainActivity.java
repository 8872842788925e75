/*
 * On creation the activity publishes itself and its cache directory through GameSDK statics and
 * connects the YYB adapter to a special adapter. It then fetches the game version on a background
 * thread, with a main-thread runnable that reports the version to the script side. FNInvoke lets
 * the game call a special API by name and returns "funcName#code#msg".
 */
package mxjh;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.platform.FNAdapterYYB;
import com.lanvelor.fnsdk.platform.FNSpecialAdapterYYB;
import com.lorderen.game.GameSDK;

public class MainActivity extends Activity
{
    // 游戏版本文件地址
    public static String GameVersionUrl = "https://game.example/mxjh/version.txt";

    private FNSpecialAdapterYYB specialAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        GameSDK.MainActivityObj = this;
        GameSDK.mainActivity = this;
        GameSDK.LayaCacheDir = getCacheDir().getAbsolutePath();

        // adapter.init registers the user listener before the special adapter receives the
        // adapter.
        FNAdapterYYB adapter = new FNAdapterYYB();
        adapter.init(this);
        specialAdapter = new FNSpecialAdapterYYB();
        specialAdapter.init(this, adapter);

        GameSDK.VersionUrl = GameVersionUrl;
        // The handler and runnable are set before the thread starts, so they are in place when
        // GetGameVersion runs.
        GameSDK.VersionLoadHanler = new Handler(Looper.getMainLooper());
        GameSDK.runnable = new Runnable()
        {
            @Override
            public void run()
            {
                GameSDK.JSFunCallBack("GameVersion#" + GameSDK.GameVersion);
            }
        };
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                GameSDK.GetGameVersion();
            }
        }).start();
    }

    public void FNInvoke(final String funcName)
    {
        // Each call sends empty params, and any result params are dropped. A successful login_qq
        // comes back as "login_qq#0#登录成功".
        specialAdapter.invoke(this, funcName, new SsjjFNParams(), new SsjjFNListener()
        {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams params)
            {
                GameSDK.JSFunCallBack(funcName + "#" + code + "#" + msg);
            }
        });
    }
}
