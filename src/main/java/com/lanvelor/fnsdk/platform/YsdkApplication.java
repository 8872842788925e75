/*
 * Initialises the GDTSDK2 singleton with this Application when the process starts.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Application;

public class YsdkApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		GDTSDK2.getInstance().init(this);
	}
}
