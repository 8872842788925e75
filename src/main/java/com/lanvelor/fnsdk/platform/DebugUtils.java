/*
 * Shows debug toasts only when a marker file named by FN_GDT_DEBUG_FILE exists in the external
 * storage root. init checks for that file, which needs the read-storage permission, and caches the
 * answer in a static flag. It then toasts either the GDTSDK2 action-set id and key or a
 * not-enabled notice. toastPurChaseDebugInfo only reads the cached flag, so it stays silent until
 * init has run and found the file. Each toast is posted to the UI thread.
 */
package com.lanvelor.fnsdk.platform;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.File;

class DebugUtils {

    private static final String FN_GDT_DEBUG_FILE = "fntest.txt";

    /**
     * Built once when the class loads, so a storage root that changes later is not picked up.
     */
    private static String FN_GDT_DEBUG_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + FN_GDT_DEBUG_FILE;

    /**
     * Holds the last result of isDebugFileExit(Activity) and starts as false.
     */
    private static boolean isDebugFileExit = false;

    private static final String TOAST_TAG = "广点通";

    static void init(final Activity activity) {
        // The toast text depends on the GDTSDK2 singleton's hasInited at the moment init runs.
        if(isDebugFileExit(activity)){
            if(GDTSDK2.getInstance().hasInited){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "广点通初始化成功：actionId:" + FNConfigYYB.gdtActionSetID + ",key:" + FNConfigYYB.gdtAppSecretKey;
                        Toast.makeText(activity,msg, Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "广点通未开启";
                        Toast.makeText(activity,msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * 支付信息回调Toast
     * @param produceName
     * @param productId
     */
    static void toastPurChaseDebugInfo(final Activity activity, final int price, final String produceName, final String productId) {
        // 调试模式开关打开
        if(activity != null && isDebugFileExit) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = "produceName:" + produceName + ","
                            + "price:" + price + ","
                            + "producetId:" + productId;
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * A null activity or a missing permission resets the cached flag to false, so a check that
     * failed turns toasts off again.
     */
    private static boolean isDebugFileExit(Activity activity) {
        if (activity != null && (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) //判断读权限是否已获取
                == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
            File debugFile = new File(FN_GDT_DEBUG_FILE_PATH);
            isDebugFileExit = debugFile.exists();
        } else {
            LogUtil.i("没有读取sd卡权限...");
            isDebugFileExit = false;
        }
        return isDebugFileExit;
    }
}
