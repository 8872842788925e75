/*
 * Each share call only appends a record, tagged with its target, to shares, which this class never
 * clears; nothing reaches WeChat or QQ.
 */
package com.tencent.ysdk.module.share;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Tencent YSDK's sharing: keeps each share it is handed, for a run to read. */
public class ShareApi {
    public static class Share {
        public final String to;
        public final Bitmap image;
        public final String title;
        public final String desc;
        public final String extInfo;

        Share(String to, Bitmap image, String title, String desc, String extInfo) {
            this.to = to;
            this.image = image;
            this.title = title;
            this.desc = desc;
            this.extInfo = extInfo;
        }
    }

    private static final ShareApi instance = new ShareApi();

    public final List<Share> shares = new ArrayList<Share>();

    public static ShareApi getInstance() {
        return instance;
    }

    public void shareToWXFriend(Bitmap image, String title, String desc, String extInfo) {
        shares.add(new Share("wx_friend", image, title, desc, extInfo));
    }

    public void shareToWXTimeline(Bitmap image, String title, String desc, String extInfo) {
        shares.add(new Share("wx_timeline", image, title, desc, extInfo));
    }

    public void shareToQQFriend(Bitmap image, String title, String desc, String extInfo) {
        shares.add(new Share("qq_friend", image, title, desc, extInfo));
    }

    public void shareToQZone(Bitmap image, String title, String desc, String extInfo) {
        shares.add(new Share("qzone", image, title, desc, extInfo));
    }
}
