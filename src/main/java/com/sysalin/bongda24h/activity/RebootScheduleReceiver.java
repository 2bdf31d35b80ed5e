/*
 * On each broadcast it receives, it scans the running services for GCMIntentService by class name
 * and starts that service only when it finds no match.
 */
package com.sysalin.bongda24h.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebootScheduleReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		boolean serviceRunning = false;
		// Integer.MAX_VALUE asks for every running service, so the list is not cut short before
		// the check.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))  { 
		      String className = service.service.getClassName();
		    if  
		      (GCMIntentService.class.getName().equals(className)) {
		    	  serviceRunning = true;
		    	  break;
		    }      
		} 
		if(!serviceRunning) { 
			Intent i = new Intent(context, GCMIntentService.class);
			context.startService(i);
		}
	}
}
