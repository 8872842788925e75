/*
 * Asserts nothing: it sends Robolectric logs to standard output and turns on GameSDK logging
 * before the activity starts. After LayaInited it waits until a first script reaches ConchJNI,
 * then stops the local version server.
 */
package mxjh;

import android.util.Log;

import com.lorderen.game.GameSDK;
import com.sun.net.httpserver.HttpServer;

import layaair.game.browser.ConchJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app under Robolectric, its version file served on 127.0.0.1: mvn test -Dtest=AppRun */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = AppStartTest.serveVersion(() -> "1.0.01.01\n");
        Log.i("AppRun", "application: " + RuntimeEnvironment.getApplication().getClass().getName());
        GameSDK.CallSDKFun("ShowLog#1");
        Log.i("AppRun", "activity: " + Robolectric.buildActivity(MainActivity.class).setup().get());
        GameSDK.CallSDKFun("LayaInited");
        AppStartTest.waitFor(() -> !ConchJNI.scripts.isEmpty());
        server.stop(0);
    }
}
