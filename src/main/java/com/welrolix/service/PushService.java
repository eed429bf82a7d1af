/*
 * Android service that clients bind to through a Messenger to report game state, and that posts
 * local reminders. onCreate stores this service as the context, requests foreground status on old
 * platforms, schedules a repeating restart alarm, initialises NotifycationMgr and starts
 * NotificationThread. NotifycationMgr.showNotification casts its stored context back to
 * PushService, so init must receive this service. IncomingHandler turns client messages into
 * NotifycationMgr state that the thread reads each minute.
 */
package com.welrolix.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.brinodex.seafloor.R;

import java.util.Calendar;

/**
 * This service will push notifications and check game data
 * 
 */
public class PushService extends Service {

	private static final String TAG = "PushService";
	/**
	 * Incremented after each post, so every notification gets its own ID instead of replacing the
	 * last one.
	 */
	private int nNotificationID = 100;

	/**
	 * Target we publish for clients to send messages to IncomingHandler.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());
	NotificationThread mNotificationThread;
	public static Context s_context;
	
	public static Intent getIntent()
	{
		// Implicit intent whose action is the service name; callers add the package so it resolves
		// to this app.
		return new Intent( Const.SERVICE_INTENT_FILTER );
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Bound clients receive the Messenger, so their messages are handled by IncomingHandler.
		return mMessenger.getBinder();
	}

	/**
	 * Handler of incoming messages from clients.
	 */
	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Const.TIME_LEFT:
			{
				// loadTimeLeft checks the range and clears the in-game flag; a Bundle without the
				// TIME key yields 0, which turns the countdown off.
				NotifycationMgr.loadTimeLeft( msg.getData().getInt( Const.TIME ) ) ;
				Log.i(TAG, "Game Left " + msg.getData().getInt( Const.TIME ));
			}
				break;
			case Const.USER_ON_GAME:
			{
				NotifycationMgr.setUserOngame( true );
				Log.i(TAG, "User on Game");
			}
				break;
			case Const.NOTIFICATION_SWITCH:
			{
				// A missing SWITCH key reads as false and turns notifications off.
				NotifycationMgr.setNotificationSwitch( msg.getData().getBoolean( Const.SWITCH ));
			}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate()");

		s_context = this;
		startForegroundCompat();
		setAlarmRestartService();

		// Assigned before the thread starts, because showNotification posts through it.
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Sets the switch on and the in-game flag off, and disables the countdown until a client
		// sends TIME_LEFT.
		NotifycationMgr.init( this );
		
		mNotificationThread = new NotificationThread();
		mNotificationThread.start();
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Log.i(TAG, "onStart()");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand");
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Removes the foreground state and its notification, if there is one.
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "onUnbind");
		return super.onUnbind(intent);

	}

	/**
	 * set alarm for restart service
	 */
	private void setAlarmRestartService() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT cancels any earlier matching pending intent before the new alarm is
		// set.
		Intent intent = new Intent("android.intent.action.PUSHSERSERVICE");
		
		PendingIntent pendingIntent = PendingIntent.getService(
				this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		Calendar when = Calendar.getInstance();
		when.add(Calendar.SECOND, Const.NOTITY_CHECK_INTERVAL); // check interval
		// The first alarm fires 60 s from now and then repeats about every 60 000 ms; because the
		// repeats are inexact, the system may shift them.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), Const.RESATART_SERVICE_INTERVAL, pendingIntent);
	}
	
    private NotificationManager mNotificationManager;

	private void startForegroundCompat()
	{
    	try 
    	{
    		// Only below API 18 is startForeground called; any exception is swallowed, so the
    		// service keeps running without foreground status.
    		if (android.os.Build.VERSION.SDK_INT < 18) {
    			startForeground(1244, new Notification());
    		}
    	} catch (Exception e) {}
    }

	
	@SuppressLint("NewApi")
	public void showNotification( String strTitle, String strContent, String strTicker )
	{
		// Tapping the notification opens the app's launch activity in a new task.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());  
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);  
		// API 11 and later use Notification.Builder; older devices use the legacy constructor and
		// setLatestEventInfo.
		if(android.os.Build.VERSION.SDK_INT >= 11) {
			// Use Builder class for nicer notifications
			Notification notify = new Notification.Builder(this)
			.setAutoCancel(true).setTicker(strTicker).setSmallIcon(R.drawable.icon)
			.setContentTitle(strTitle).setContentText(strContent)
			.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).setWhen(System.currentTimeMillis())
			.setContentIntent(pendingIntent).build();

			mNotificationManager.notify(nNotificationID, notify);
		} 
		else {
			Notification notify=new Notification(R.drawable.icon,strTicker,System.currentTimeMillis());
			notify.setLatestEventInfo(this, strTitle, strContent, pendingIntent); //设置通知事件信息
			mNotificationManager.notify(nNotificationID, notify); 
		}
		nNotificationID++;
	}
}
