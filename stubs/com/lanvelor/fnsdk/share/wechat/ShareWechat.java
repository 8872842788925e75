package com.lanvelor.fnsdk.share.wechat;

/** Stand-in for the WeChat app, which can't run here: moments are unsupported until a run sets supportMoments. */
public class ShareWechat {
    private static final ShareWechat instance = new ShareWechat();

    public boolean supportMoments = false;

    public static ShareWechat getInstance() {
        return instance;
    }

    public boolean checkIsSupportMoments() {
        return supportMoments;
    }
}
