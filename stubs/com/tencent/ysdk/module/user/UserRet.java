package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

/** Stand-in for Tencent YSDK: the answer to a login or a user-info query. */
public class UserRet {
    public static final int SUCCESS = 0;
    public static final int NO_ACCOUNT = 1001;
    public static final int TOKEN_INVALID = 3100;

    public final int code;
    public final String msg;
    public final ePlatform platform;
    public final UserAccount account;

    UserRet(int code, String msg, ePlatform platform, UserAccount account) {
        this.code = code;
        this.msg = msg;
        this.platform = platform;
        this.account = account;
    }
}
