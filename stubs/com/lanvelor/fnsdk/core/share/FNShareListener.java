package com.lanvelor.fnsdk.core.share;

/** Replacement for the FN SDK core's share listener. */
public interface FNShareListener {
    void onSucceed(FNShareItem item);

    void onFail(FNShareItem item, String msg);
}
