/*
 * Holds one lazily created instance that starts GdtConversion with the configured action set ID
 * and secret key, only when FNConfigYYB.isOpenGDTActivateNew is set, and then marks hasInited.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Application;

import gdt.GdtConversion;

public class GDTSDK2 {

    private static GDTSDK2 instance;

    public boolean hasInited = false;

    public static GDTSDK2 getInstance() {
        if (instance == null) {
            instance = new GDTSDK2();
        }
        return instance;
    }

    public void init(Application application) {
        if (FNConfigYYB.isOpenGDTActivateNew) {
            GdtConversion.init(application, FNConfigYYB.gdtActionSetID, FNConfigYYB.gdtAppSecretKey);
            hasInited = true;
        }
    }
}
