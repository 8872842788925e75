package com.lanvelor.fnsdk.core;

import android.app.Activity;

/** Replacement for the FN SDK core's channel adapter base: the core inits each adapter with the game's activity. */
public abstract class SsjjFNAdapter {
    public abstract void init(Activity activity);
}
