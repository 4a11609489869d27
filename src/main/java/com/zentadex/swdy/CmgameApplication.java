/*
 * Loads the native library "megjb" when the application process is created.
 */
package com.zentadex.swdy;

import android.app.Application;

/* 应用启动时加载本地库 */
public class CmgameApplication extends Application {
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");		
	}
}
