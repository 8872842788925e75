package com.tencent.ysdk.api;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserApi;

/** Stand-in for Tencent YSDK's entry point: user-info queries and the screen capturer, kept for a run to call. */
public class YSDKApi {
    public static IScreenImageCapturer screenCapturer;

    public static void queryUserInfo(ePlatform platform) {
        UserApi.getInstance().queryUserInfo(platform);
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }
}
