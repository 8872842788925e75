/*
 * Checks app and game start under Robolectric: GDT conversion tracking is inited only when
 * FNConfigYYB switches it on, and MainActivity fetches a version text over HTTP and hands it to
 * the game. The game gets the version either queued in GameSDK.JsCallList or run as a script
 * through ConchJNI. A local HttpServer answers from versionAnswers, and
 * MainActivity.GameVersionUrl points the game at it. GameSDK and ConchJNI keep static state, so
 * resetGame runs before each test and between the two starts in one test.
 */
package mxjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvelor.fnsdk.platform.FNConfigYYB;
import com.lanvelor.fnsdk.platform.GDTSDK2;
import com.lanvelor.fnsdk.platform.YsdkApplication;
import com.lorderen.game.GameSDK;
import com.sun.net.httpserver.HttpServer;

import gdt.GdtConversion;
import layaair.game.browser.ConchJNI;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final List<String> versionAnswers = new ArrayList<String>();
    private HttpServer server;

    /** Runs the main looper until done holds, while background threads work. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s. Each round idles the main looper so that work
        // posted to the main thread from background threads gets run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if done still does not hold when the time runs out.
        assertTrue(done.getAsBoolean());
    }

    /** Clears the game's state that outlives one test. */
    public static void resetGame() throws Exception {
        GameSDK.IsLayaInited = false;
        GameSDK.JsCallList.clear();
        ConchJNI.scripts.clear();
        // reloadNum is private and static, so it is set by reflection with a null target, and each
        // test starts at zero.
        Field reloadNum = GameSDK.class.getDeclaredField("reloadNum");
        reloadNum.setAccessible(true);
        reloadNum.setInt(null, 0);
    }

    /** Starts the game with no version server, and waits for its version fetch to end. */
    public static MainActivity startGameOffline() throws Exception {
        resetGame();
        // Nothing normally listens on port 1, so the fetch fails and the game is handed an empty
        // version, which is the "GameVersion#" the next line waits for.
        MainActivity.GameVersionUrl = "http://127.0.0.1:1/version.txt";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> GameSDK.JsCallList.contains("GameVersion#"));
        // Cleared so that callers see only the calls made after the start.
        GameSDK.JsCallList.clear();
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        resetGame();
        server = serveVersion(() -> versionAnswers.size() > 1 ? versionAnswers.remove(0) : versionAnswers.get(0));
    }

    /** Serves the game's version file on 127.0.0.1 and points the game at it. */
    public static HttpServer serveVersion(Supplier<String> answer) throws Exception {
        // Port 0 lets the system pick a free port, and the backlog of 0 asks for the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.txt", exchange -> {
            // The supplier is called on each request, so the versionAnswers queue moves on with
            // every fetch.
            byte[] body = answer.get().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The port is read back after start because port 0 was asked for.
        MainActivity.GameVersionUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/version.txt";
        return server;
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void appStartInitsGdtOnlyWhenSwitchedOn() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YsdkApplication);
        // Precondition: GDT has not been inited before onCreate runs with the switch on.
        assertFalse(GDTSDK2.getInstance().hasInited);
        try {
            FNConfigYYB.isOpenGDTActivateNew = true;
            FNConfigYYB.gdtActionSetID = "1200";
            FNConfigYYB.gdtAppSecretKey = "secret";
            app.onCreate();
            assertTrue(GDTSDK2.getInstance().hasInited);
            assertEquals("1200", GdtConversion.actionSetId);
            assertEquals("secret", GdtConversion.secretKey);
        } finally {
            FNConfigYYB.isOpenGDTActivateNew = false;
            GDTSDK2.getInstance().hasInited = false;
        }
    }

    @Test
    public void gameStartHandsTheTrimmedVersionToTheGame() throws Exception {
        versionAnswers.add("  1.0.02.05\n");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity, GameSDK.MainActivityObj);
        assertSame(activity, GameSDK.mainActivity);
        assertEquals(activity.getCacheDir().getAbsolutePath(), GameSDK.LayaCacheDir);
        // The other tests find the version queued in JsCallList; after this call, this test
        // expects it as a script handed to ConchJNI instead.
        GameSDK.CallSDKFun("LayaInited");
        waitFor(() -> ConchJNI.scripts.contains("getInstance(GameSDK.SDKManager).OnAndroidCallBack('GameVersion#1.0.02.05')"));
        assertEquals("1.0.02.05", GameSDK.GameVersion);
    }

    @Test
    public void aBlankOrLongVersionIsFetchedOnceMoreThenDropped() throws Exception {
        // A blank first answer is followed by a valid one, and the game is expected to end up with
        // the second.
        versionAnswers.add(" ");
        versionAnswers.add("1.0.02.06");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> GameSDK.JsCallList.contains("GameVersion#1.0.02.06"));

        // Clears the calls from the first start, so the wait below cannot match on them.
        resetGame();
        versionAnswers.clear();
        // This is the only answer, so it is served for every fetch; the game is expected to get an
        // empty version.
        versionAnswers.add("1.0.02.06.0000000000000");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> GameSDK.JsCallList.contains("GameVersion#"));
        assertEquals("", GameSDK.GameVersion);
    }
}
