package com.welrolix.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

public final class ServiceManager {

	/**
	 * Android context.
	 */
	private Context context;

	/**
	 * Instantiate bridge for Android context.
	 * 
	 * @param aContext  Android context
	 */
	public ServiceManager(Context 	aContext) 
	{
		context = aContext;
	}


	/**
	 * Starts service.
	 */
	public void startService() 
	{
		Intent newIntent = PushService.getIntent().setPackage(context.getPackageName());
		context.startService(newIntent);
	}


	/**
	 * Stops service.
	 */
	public void stopService() 
	{
		Intent newIntent = PushService.getIntent().setPackage(context.getPackageName());
		context.stopService(newIntent);
	}

	/**
	 * Check if the service is running.
	 * @param strService The service class name to check,like "com.welrolix.service.PushService"
	 * @return True if it is, false it isn't.
	 */
    public boolean isServiceRunning(String strService)
    {
        // Stays false when no running service has this exact class name, including when the list
        // is empty.
        boolean isRun = false;
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service so none is cut off.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
         
        for(ActivityManager.RunningServiceInfo serviceInfo : serviceList)
        {
            if(strService.equals(serviceInfo.service.getClassName()))
            {
                isRun = true;
                break;
            }
        }
         
        return isRun;
    }
    
	/**
	 * Use service manager to start service.
	 * @param strIntentFilter The intent action of the service
	 */
	public void startService(String strIntentFilter) 
	{
		// Starts this app's service that answers this action, for example Const.SERVICE_NAME.
		Intent newIntent = new Intent();
		newIntent.setAction(strIntentFilter);
		newIntent.setPackage(context.getPackageName());
		context.startService(newIntent);
	}
	
	/**
	 * Set alarm for restarting the service
	 */
	public void setAlarmRestartService() {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Same schedule as the alarm in PushService: first in 60 s, then roughly every
		// RESATART_SERVICE_INTERVAL. FLAG_CANCEL_CURRENT replaces the pending intent for request
		// code 0 and this action.
		Intent intent = new Intent(Const.SERVICE_NAME);
		PendingIntent pendingIntent = PendingIntent.getService(
				context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		Calendar when = Calendar.getInstance();
		when.add(Calendar.SECOND, Const.NOTITY_CHECK_INTERVAL);	// check service every 60 s.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), Const.RESATART_SERVICE_INTERVAL, pendingIntent);



	}

}
