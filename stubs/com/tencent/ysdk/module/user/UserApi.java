package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tencent YSDK's user module, a sign-in service that can't run here. It signs in the account
 * that a run registers for a platform and fails on a platform with none; auto-login answers with the last
 * signed-in account, else fails with an invalid token; a user-info query answers the account signed in on
 * that platform, else fails.
 */
public class UserApi {
    private static final UserApi instance = new UserApi();

    private final Map<ePlatform, UserAccount> accounts = new HashMap<ePlatform, UserAccount>();
    private final Map<ePlatform, UserAccount> signedIn = new HashMap<ePlatform, UserAccount>();
    private ePlatform lastPlatform;
    private UserListener listener;

    public static UserApi getInstance() {
        return instance;
    }

    /** For a run: the account that signs in on the platform. */
    public void registerAccount(ePlatform platform, UserAccount account) {
        accounts.put(platform, account);
    }

    /** For a run: forgets every account and sign-in. */
    public void reset() {
        accounts.clear();
        signedIn.clear();
        lastPlatform = null;
    }

    public void setUserListener(UserListener listener) {
        this.listener = listener;
    }

    public void login(ePlatform platform) {
        UserAccount account = accounts.get(platform);
        if (account == null) {
            listener.onLoginNotify(new UserRet(UserRet.NO_ACCOUNT, "no account on " + platform, platform, null));
            return;
        }
        signedIn.put(platform, account);
        lastPlatform = platform;
        listener.onLoginNotify(new UserRet(UserRet.SUCCESS, "login succeeded", platform, account));
    }

    public void autoLogin() {
        if (lastPlatform == null) {
            listener.onLoginNotify(new UserRet(UserRet.TOKEN_INVALID, "token invalid", null, null));
            return;
        }
        listener.onLoginNotify(new UserRet(UserRet.SUCCESS, "login succeeded", lastPlatform, signedIn.get(lastPlatform)));
    }

    public void queryUserInfo(ePlatform platform) {
        UserAccount account = signedIn.get(platform);
        if (account == null) {
            listener.onUserInfoNotify(new UserRet(UserRet.NO_ACCOUNT, "not signed in on " + platform, platform, null));
            return;
        }
        listener.onUserInfoNotify(new UserRet(UserRet.SUCCESS, "query succeeded", platform, account));
    }
}
