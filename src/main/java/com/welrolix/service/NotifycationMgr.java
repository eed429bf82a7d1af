package com.welrolix.service;

import android.annotation.SuppressLint;
import android.content.Context;

public class NotifycationMgr {

	private static Context s_context;
	private static boolean s_isUserOngame;
	private static int s_timeLeft; //in second
	private static boolean s_timeError;
	private static boolean s_switch;
	
	private NotifycationMgr(){}
	
	/**
	 * Must receive the PushService itself, because showNotification casts the context back to it.
	 * The countdown stays off until a valid time arrives.
	 */
	public static void init( Context ctx )
	{
		s_context = ctx;
		s_switch = true;
		s_isUserOngame = false;
		s_timeLeft = -1;
		s_timeError = true;
	}
	
	public synchronized static void setTimeLeft( int timeLeft ){ s_timeLeft = timeLeft; }
	
	/**
	 * Accepts 1 to 43200 seconds (12 h). Zero, negative or larger values turn the countdown off. A
	 * new time also clears the in-game flag. Holds the same lock as the notification thread's
	 * countdown, so the thread sees the new time and error flag together.
	 */
	public synchronized static void loadTimeLeft( int timeLeft )
	{
		//There are 12 hours totally
		if( timeLeft > 0 && timeLeft <= 12*60*60 )
		{
			setTimeError( false );
		}
		else
		{
			setTimeError( true );
		}
		setUserOngame( false );
		setTimeLeft( timeLeft );
	}
	
	public static int getTimeLeft( ){ return s_timeLeft; }
	
	public synchronized static void setUserOngame( boolean flag ){ s_isUserOngame = flag; }
	public static boolean isUserOngame(){ return s_isUserOngame; }
	
	public synchronized static void setNotificationSwitch( boolean flag ){ s_switch = flag; }
	public static boolean isSwitchOn(){ return s_switch; }
	
	public static boolean isTimeError(){ return s_timeError; }
	
	public synchronized static void setTimeError( boolean flag ){ s_timeError = flag; }
	
	@SuppressLint("NewApi")
	public static void showNotification( String strTitle, String strContent, String strTicker )
	{
		((PushService)s_context).showNotification(strTitle, strContent, strTicker);
	}
}
