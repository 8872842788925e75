/*
 * Shares an image with a title and description to WeChat friends or moments, or to QQ friends or
 * QZone, through the ShareApi singleton, and reports the outcome to an optional FNShareListener.
 * shareToWX and shareToQQ choose the target from a case-insensitive shareTo string, and any value
 * other than the matching friends constant goes to the moments or QZone path. Each target method
 * decodes the item's imagePath into a Bitmap, fails if none could be decoded, passes along the
 * item's "extInfo" entry, and then calls onSucceed once ShareApi returns, or onFail with the
 * exception message.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.share.wechat.ShareWechat;
import com.tencent.ysdk.module.share.ShareApi;

import java.io.File;

/**
 * 应用宝分享包装类
 */

public class YYBShareWrapper {

    private static final String TO_WX_FRIEND = "wechat_friends"; // 分享到微信好友
    private static final String TO_WX_MOMENT = "wechat_moments"; // 分享到微信朋友圈

    private static final String TO_QQ_FRIEND = "qq_friends"; // 分享到QQ好友
    private static final String TO_QQ_MOMENT = "qq_zone"; // 分享到QQZone

    public static void shareToWX(Activity activity, String shareTo, FNShareItem item, final FNShareListener listener) {

        // The early failure needs a non-null listener; with a null listener an unsupported client
        // still goes on to shareToWXTimeline.
        if(TO_WX_MOMENT.equalsIgnoreCase(shareTo) && !ShareWechat.getInstance().checkIsSupportMoments() && listener != null) {
            listener.onFail(item, "您的微信版本不支持分享到微信朋友圈");
            return;
        }

        // Any other shareTo, including null or wechat_moments, is sent to the timeline.
        if(TO_WX_FRIEND.equalsIgnoreCase(shareTo)) {
            shareToWXFriend(item.imagePath, item, listener);
        } else {
            shareToWXTimeline(item.imagePath, item, listener);
        }
    }

    public static void shareToWXFriend(String image, final FNShareItem fnItem, final FNShareListener listener) {
        try {
            Bitmap shareImage = getBitmap(image);
            if (shareImage == null) {
                // This exception is caught just below, so a missing or undecodable image becomes
                // an onFail call carrying this message.
                throw new IllegalArgumentException("Couldn't find image file: " + image);
            }
            String extInfo = fnItem.get("extInfo");
            ShareApi.getInstance().shareToWXFriend(shareImage, fnItem.title, fnItem.desc, extInfo);
            if (listener != null) {
                // Success is reported as soon as the ShareApi call returns without throwing.
                listener.onSucceed(fnItem);
            }
        }catch (Exception e) {
            LogUtil.e("Share fail: " + e.getMessage());
            if (listener != null) {
                listener.onFail(fnItem, "Share fail: " + e.getMessage());
            }
        }
    }

    public static void shareToWXTimeline(String image, final FNShareItem fnItem, final FNShareListener listener) {
        try {
            Bitmap shareImage = getBitmap(image);
            if (shareImage == null) {
                throw new IllegalArgumentException("Couldn't find image file: " + image);
            }
            String extInfo = fnItem.get("extInfo");
            ShareApi.getInstance().shareToWXTimeline(shareImage, fnItem.title, fnItem.desc, extInfo);
            if (listener != null) {
                listener.onSucceed(fnItem);
            }
        }catch (Exception e) {
            LogUtil.e("Share fail: " + e.getMessage());
            if (listener != null) {
                listener.onFail(fnItem, "Share fail: " + e.getMessage());
            }
        }
    }

    public static void shareToQQ(Activity activity, String shareTo, FNShareItem item, final FNShareListener listener) {
        // The app label is stored in the item so the QQ methods can fall back to it as a title;
        // the item keeps this entry after the call.
        item.put("appName", getAppName(activity));

        if(TO_QQ_FRIEND.equalsIgnoreCase(shareTo)) {
            shareToQQFriend(item.imagePath, item, listener);
        } else {
            shareToQZone(item.imagePath, item, listener);
        }
    }

    public static void shareToQQFriend(String image, final FNShareItem fnItem, final FNShareListener listener) {
        try {
            Bitmap shareImage = getBitmap(image);
            if (shareImage == null) {
                throw new IllegalArgumentException("Couldn't find image file: " + image);
            }
            // An empty title is replaced by the appName entry, and only shareToQQ puts that entry
            // into the item.
            if(TextUtils.isEmpty(fnItem.title)) {
                fnItem.title = fnItem.get("appName");
            }
            String extInfo = fnItem.get("extInfo");
            ShareApi.getInstance().shareToQQFriend(shareImage, fnItem.title, fnItem.desc, extInfo);
            if (listener != null) {
                listener.onSucceed(fnItem);
            }
        } catch (Exception e) {
            LogUtil.e("Share fail: " + e.getMessage());
            if (listener != null) {
                listener.onFail(fnItem, "Share fail: " + e.getMessage());
            }
        }
    }

    public static void shareToQZone(String image, final FNShareItem fnItem, final FNShareListener listener) {
        try {
            Bitmap shareImage = getBitmap(image);
            if (shareImage == null) {
                throw new IllegalArgumentException("Couldn't find image file: " + image);
            }
            if(TextUtils.isEmpty(fnItem.title)) {
                fnItem.title = fnItem.get("appName");
            }
            String extInfo = fnItem.get("extInfo");
            ShareApi.getInstance().shareToQZone(shareImage, fnItem.title, fnItem.desc, extInfo);
            if (listener != null) {
                listener.onSucceed(fnItem);
            }
        } catch (Exception e) {
            LogUtil.e("Share fail: " + e.getMessage());
            if (listener != null) {
                listener.onFail(fnItem, "Share fail: " + e.getMessage());
            }
        }
    }

    private static Bitmap getBitmap(String image) {
        Bitmap bitmap = null;
        // Returns null for an empty path, a file that does not exist, or a file that
        // BitmapFactory.decodeFile cannot decode.
        if (!TextUtils.isEmpty(image)) {
            try {
                File imageFile = new File(image);
                if (imageFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Fixed label used when the package lookup or label loading throws.
        return "游戏";
    }

}
