/*
 * Stores the application context statically in onCreate, so code without a Context can fetch it
 * through getAppContext; before then it is null.
 */
package com.sysalin.bongda24h.activity;

import android.app.Application;
import android.content.Context;

public class FootballApplication extends Application{
	
	public static Context appContext;
	 
    public static synchronized Context getAppContext() {
        return FootballApplication.appContext;
    }
 
    @Override
    public void onCreate() {
        super.onCreate();
        FootballApplication.appContext = getApplicationContext();
    }
}
