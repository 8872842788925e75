package com.lanvelor.fnsdk.core;

/** Replacement for the FN SDK core's answer listener. */
public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams params);
}
