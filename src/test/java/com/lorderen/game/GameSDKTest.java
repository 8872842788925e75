/*
 * Exercises GameSDK's command dispatcher, script callbacks, version file, file helpers and network
 * check, with each test starting from a fresh offline game start. logged searches the "GameSDK"
 * log tag, where CallSDKFun reports bad commands.
 */
package com.lorderen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import layaair.game.browser.ConchJNI;

import java.io.File;
import java.util.Arrays;

import mxjh.AppStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppStartTest.startGameOffline();
        context = RuntimeEnvironment.getApplication();
    }

    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameSDK")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void callSDKFunSwitchesLogsAndReportsBadCalls() {
        // "ShowLog#0" and "ShowLog#1" switch Debug.IsShowLog off and on.
        GameSDK.CallSDKFun("ShowLog#0");
        assertFalse(Debug.IsShowLog);
        GameSDK.CallSDKFun("ShowLog#1");
        assertTrue(Debug.IsShowLog);
        // An empty command logs a parameter error. Unknown names are logged as name('x') with an
        // argument, or name() without one.
        GameSDK.CallSDKFun("");
        assertTrue(logged("参数异常"));
        GameSDK.CallSDKFun("NoSuchFun#x");
        assertTrue(logged("MainActivity/NoSuchFun('x')方法不存在"));
        GameSDK.CallSDKFun("NoSuchFun");
        assertTrue(logged("MainActivity/NoSuchFun()方法不存在"));
    }

    @Test
    public void callbacksWaitForLayaThenReachTheEngineEscaped() {
        // Callbacks sent before LayaInited are held, not dropped, and are flushed in order with
        // quote, backslash, newline and carriage return escaped.
        GameSDK.JSFunCallBack("first");
        GameSDK.JSFunCallBack("it's a\\b\nc\r");
        assertTrue(ConchJNI.scripts.isEmpty());
        GameSDK.CallSDKFun("LayaInited");
        assertEquals(Arrays.asList(
                "getInstance(GameSDK.SDKManager).OnAndroidCallBack('first')",
                "getInstance(GameSDK.SDKManager).OnAndroidCallBack('it\\'s a\\\\b\\nc\\r')"), ConchJNI.scripts);
    }

    @Test
    public void layaInitedWritesTheVersionFileOnlyWhenMissing() {
        File versionFile = new File(GameSDK.LayaCacheDir, "version.dat");
        GameSDK.CallSDKFun("LayaInited");
        assertEquals("1.0.01.01", GameSDK.ReadFile(versionFile.getPath()));
        GameSDK.WriteFile(versionFile.getPath(), "1.0.03.00");
        GameSDK.CallSDKFun("LayaInited");
        assertEquals("1.0.03.00", GameSDK.ReadFile(versionFile.getPath()));
    }

    @Test
    public void filesAreWrittenReadCopiedAndDeleted() {
        String dir = GameSDK.LayaCacheDir + "/tree";
        // A missing file reads as "", and deleting a missing directory returns false.
        assertEquals("", GameSDK.ReadFile(dir + "/missing.txt"));
        assertFalse(GameSDK.Delete(dir));
        GameSDK.CreatDir(dir);
        GameSDK.CreatDir(dir + "/sub");
        GameSDK.WriteFile(dir + "/a.txt", "江湖 text");
        assertEquals("江湖 text", GameSDK.ReadFile(dir + "/a.txt"));
        GameSDK.CopyAsset(context, "sample.txt", dir + "/sub/sample.txt");
        assertEquals("game asset\n", GameSDK.ReadFile(dir + "/sub/sample.txt"));
        assertTrue(GameSDK.Delete(dir + "/a.txt"));
        assertFalse(new File(dir + "/a.txt").exists());
        // The directory still holds sub/sample.txt, so Delete removes non-empty trees.
        assertTrue(GameSDK.Delete(dir));
        assertFalse(new File(dir).exists());
    }

    @Test
    public void networkStateFollowsAndroid() {
        // Connected by default, false once there is no active network, and false for a null
        // context.
        assertTrue(GameSDK.IsNetworkConnected(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(GameSDK.IsNetworkConnected(context));
        assertFalse(GameSDK.IsNetworkConnected(null));
    }
}
