package com.tencent.ysdk.module.user;

/** Stand-in for Tencent YSDK: where the user module sends its answers. */
public interface UserListener {
    void onLoginNotify(UserRet ret);

    void onUserInfoNotify(UserRet ret);
}
