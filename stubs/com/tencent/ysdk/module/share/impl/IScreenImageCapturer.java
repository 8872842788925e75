package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/** Stand-in for Tencent YSDK's screenshot source. */
public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
