/*
 * Checks the share wrappers, file and preference helpers, IMEI lookup and debug toasts under
 * Robolectric. Successful shares are recorded in ShareApi.getInstance().shares. Before each test
 * that list is cleared and ShareWechat moments support is switched off. Every share outcome is
 * appended to results as "ok" or the failure message, so a test can check outcomes against the
 * recorded shares.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.share.wechat.ShareWechat;
import com.tencent.ysdk.module.share.ShareApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mxjh.AppStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareAndUtilsTest {
    private final List<String> results = new ArrayList<String>();
    private final FNShareListener listener = new FNShareListener() {
        @Override
        public void onSucceed(FNShareItem item) {
            results.add("ok");
        }

        @Override
        public void onFail(FNShareItem item, String msg) {
            results.add(msg);
        }
    };
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareApi.getInstance().shares.clear();
        ShareWechat.getInstance().supportMoments = false;
    }

    /**
     * Each call rewrites an 8x8 PNG in the cache directory and sets the given title with a fixed
     * desc and extInfo.
     */
    private FNShareItem item(String title) throws Exception {
        File image = new File(app.getCacheDir(), "share.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        FNShareItem item = new FNShareItem();
        item.imagePath = image.getPath();
        item.title = title;
        item.desc = "来战";
        item.put("extInfo", "ext");
        return item;
    }

    @Test
    public void wechatSharesReachFriendsOrMomentsWhenSupported() throws Exception {
        // Expected outcomes: friends succeeds, and moments fails while unsupported without
        // recording a share. Moments succeeds once enabled, and the missing image fails. That
        // gives four results but only two recorded shares.
        YYBShareWrapper.shareToWX(activity, "wechat_friends", item("江湖"), listener);
        YYBShareWrapper.shareToWX(activity, "wechat_moments", item("江湖"), listener);
        ShareWechat.getInstance().supportMoments = true;
        YYBShareWrapper.shareToWX(activity, "wechat_moments", item("江湖"), listener);
        FNShareItem noImage = item("江湖");
        noImage.imagePath = "/no/such.png";
        YYBShareWrapper.shareToWX(activity, "wechat_friends", noImage, listener);

        assertEquals(Arrays.asList("ok", "您的微信版本不支持分享到微信朋友圈", "ok",
                "Share fail: Couldn't find image file: /no/such.png"), results);
        List<ShareApi.Share> shares = ShareApi.getInstance().shares;
        // Only the two successful shares are recorded, in call order.
        assertEquals(2, shares.size());
        assertEquals("wx_friend", shares.get(0).to);
        assertEquals("wx_timeline", shares.get(1).to);
        assertNotNull(shares.get(0).image);
        assertEquals("江湖", shares.get(0).title);
        assertEquals("来战", shares.get(0).desc);
        assertEquals("ext", shares.get(0).extInfo);
    }

    @Test
    public void qqSharesReachFriendsOrZoneTitledWithTheAppLabel() throws Exception {
        // An empty title is replaced by the app label "mxjh"; a given title is kept.
        YYBShareWrapper.shareToQQ(activity, "qq_friends", item(""), listener);
        YYBShareWrapper.shareToQQ(activity, "qq_zone", item("江湖"), listener);
        List<ShareApi.Share> shares = ShareApi.getInstance().shares;
        assertEquals(Arrays.asList("ok", "ok"), results);
        assertEquals("qq_friend", shares.get(0).to);
        assertEquals("mxjh", shares.get(0).title);
        assertEquals("qzone", shares.get(1).to);
        assertEquals("江湖", shares.get(1).title);
    }

    @Test
    public void filesAndLostOrdersAreKept() throws Exception {
        // Write and read round-trip; after clearFile the read gives "" rather than null.
        FNYybUtils.writeToFile(app, "orders.txt", "订单1");
        assertEquals("订单1", FNYybUtils.readFromFile(app, "orders.txt"));
        FNYybUtils.clearFile(app, "orders.txt");
        assertEquals("", FNYybUtils.readFromFile(app, "orders.txt"));

        // The SD-card helpers work under the "fnsdk" directory of external storage.
        FNYybUtils.writeFileSdcardFile("sd.txt", "外部");
        assertEquals("外部", FNYybUtils.readFileSdcardFile("sd.txt"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "fnsdk/sd.txt").isFile());

        ArrayList<LostOrder> orders = new ArrayList<LostOrder>(Arrays.asList(new LostOrder(), new LostOrder()));
        // An unknown name loads as an empty list.
        assertTrue(FNYybUtils.loadFromData(app, "lost").isEmpty());
        FNYybUtils.saveToData(app, orders, "lost");
        assertEquals(2, FNYybUtils.loadFromData(app, "lost").size());
        assertTrue(FNYybUtils.loadFromSDcard(app, "lost").isEmpty());
        FNYybUtils.saveToSDcard(app, orders, "lost");
        assertEquals(2, FNYybUtils.loadFromSDcard(app, "lost").size());
        // The SD file is overwritten with a list of Integer, and the loader then answers an empty
        // list instead of that list.
        ObjectOutputStream other = new ObjectOutputStream(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "fnsdk/lost")));
        other.writeObject(new ArrayList<Integer>(Arrays.asList(7)));
        other.close();
        assertTrue(FNYybUtils.loadFromSDcard(app, "lost").isEmpty());

        // The expected form is 13 digits followed by 6 letters or digits.
        assertTrue(FNYybUtils.getUniqueId().matches("\\d{13}[A-Za-z0-9]{6}"));
    }

    @Test
    public void imeiNeedsThePhoneStatePermission() {
        // The device ID is set, but the lookup gives null until READ_PHONE_STATE is granted.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertNull(FNYybUtils.getIMEI(activity));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", FNYybUtils.getIMEI(activity));
    }

    @Test
    public void preferencesReadBackOrDefault() {
        // String, boolean and long values read back, and unset keys give the passed default.
        SharePrefUtils.setStringParam(app, "fn", "name", "阿青");
        SharePrefUtils.setBooleanParam(app, "fn", "flag", true);
        SharePrefUtils.setLongParam(app, "fn", "time", 42L);
        assertEquals("阿青", SharePrefUtils.getStringParam(app, "fn", "name", "d"));
        assertTrue(SharePrefUtils.getBooleanParam(app, "fn", "flag", false));
        assertEquals(42L, SharePrefUtils.getLongParam(app, "fn", "time", 0L));
        assertEquals("d", SharePrefUtils.getStringParam(app, "fn", "unset", "d"));
        assertEquals(7L, SharePrefUtils.getLongParam(app, "fn", "unset", 7L));

        // A null context, an empty file name and an empty key are ignored on write. Reading with a
        // null context gives null, not the default, while an empty name or key gives the default.
        SharePrefUtils.setStringParam(null, "fn", "name", "x");
        SharePrefUtils.setBooleanParam(app, "", "flag", false);
        SharePrefUtils.setLongParam(app, "fn", "", 1L);
        assertEquals("阿青", SharePrefUtils.getStringParam(app, "fn", "name", "d"));
        assertNull(SharePrefUtils.getStringParam(null, "fn", "name", "d"));
        assertTrue(SharePrefUtils.getBooleanParam(app, "", "flag", true));
        assertEquals(9L, SharePrefUtils.getLongParam(app, "fn", "", 9L));
    }

    @Test
    public void debugToastsNeedTheFileAndThePermission() throws Exception {
        // The debug file path is a private static field, read by reflection.
        Field path = DebugUtils.class.getDeclaredField("FN_GDT_DEBUG_FILE_PATH");
        path.setAccessible(true);
        File debugFile = new File((String) path.get(null));

        // Toasts need both the debug file and READ_EXTERNAL_STORAGE: with neither, then with only
        // the file, nothing is shown.
        AppStartTest.startGameOffline();
        assertEquals(0, ShadowToast.shownToastCount());
        debugFile.getParentFile().mkdirs();
        debugFile.createNewFile();
        AppStartTest.startGameOffline();
        assertEquals(0, ShadowToast.shownToastCount());
        DebugUtils.toastPurChaseDebugInfo(activity, 6, "元宝", "p1");
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppStartTest.startGameOffline();
        // With both present, startup reports the conversion SDK as off, and purchase info is
        // toasted.
        assertEquals("广点通未开启", ShadowToast.getTextOfLatestToast());
        DebugUtils.toastPurChaseDebugInfo(activity, 6, "元宝", "p1");
        assertEquals("produceName:元宝,price:6,producetId:p1", ShadowToast.getTextOfLatestToast());
        try {
            FNConfigYYB.isOpenGDTActivateNew = true;
            GDTSDK2.getInstance().init(app);
            AppStartTest.startGameOffline();
            // Once enabled and initialised, startup toasts the configured action set ID and key.
            assertEquals("广点通初始化成功：actionId:" + FNConfigYYB.gdtActionSetID + ",key:" + FNConfigYYB.gdtAppSecretKey,
                    ShadowToast.getTextOfLatestToast());
        } finally {
            // Static config, hasInited and the debug file are restored so later tests start from
            // defaults.
            FNConfigYYB.isOpenGDTActivateNew = false;
            GDTSDK2.getInstance().hasInited = false;
            debugFile.delete();
        }
    }
}
