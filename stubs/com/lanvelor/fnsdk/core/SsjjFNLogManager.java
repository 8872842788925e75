package com.lanvelor.fnsdk.core;

/** Replacement for the FN SDK core's event log: logs each event. */
public class SsjjFNLogManager {
    private static final SsjjFNLogManager instance = new SsjjFNLogManager();

    public static SsjjFNLogManager getInstance() {
        return instance;
    }

    public void logBeforeLogin() {
        LogUtil.i("log event: before_login");
    }
}
