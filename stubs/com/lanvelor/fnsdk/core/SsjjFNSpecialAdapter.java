package com.lanvelor.fnsdk.core;

import android.app.Activity;

/** Replacement for the FN SDK core's base of a channel's special APIs. */
public abstract class SsjjFNSpecialAdapter {
    public abstract void init(Activity activity, SsjjFNAdapter adapter);

    public abstract boolean isSurportApi(String funcName);

    public abstract void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener);

    protected boolean isIn(String name, String... names) {
        for (String n : names) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
