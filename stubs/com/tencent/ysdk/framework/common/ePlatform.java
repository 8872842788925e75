package com.tencent.ysdk.framework.common;

/** Stand-in for Tencent YSDK (a sign-in service): the platforms an account signs in on. */
public enum ePlatform {
    QQ, WX
}
