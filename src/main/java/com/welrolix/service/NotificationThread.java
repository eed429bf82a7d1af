/*
 * Loops forever, waking about once a minute to decide which reminders to post through
 * NotifycationMgr. A pass does nothing when the switch is off or the user is in the game.
 * Otherwise it posts meal reminders at exact clock minutes, then counts the stored seconds down by
 * 60. When the count runs out outside quiet hours, it posts the full-energy reminder once and sets
 * the error flag, which stops the countdown until loadTimeLeft stores a new value.
 */
package com.welrolix.service;

import android.text.format.Time;
import android.util.Log;

class NotificationThread extends Thread {
	
	final static String TAG = "notification";
	
	private static boolean timeNotAvailable( Time t )
	{	
		// Quiet hours are 00:00 to 10:59 and 23:00 to 23:59.
		return ( t.hour >= 0 && t.hour <= 10 ) || t.hour >= 23; 
	}
	
	private static boolean pushAtLunchTime( Time t )
	{
		return t.hour == 11 && t.minute == 30;
	}
	
	private static boolean pushAtDinnerTime( Time t )
	{
		return t.hour == 18 && t.minute == 0;
	}
	
	public void run()
	{
		while( true )
		{
			 try {
				Thread.sleep( Const.RESATART_SERVICE_INTERVAL ); //check interval
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if( !NotifycationMgr.isSwitchOn() )
			{
				 Log.i(TAG, "Switch off");
				 continue;
			}
			
			if( NotifycationMgr.isUserOngame() )
			{
				Log.i(TAG, "User on game");
				continue;
			}

			Time t = new Time();
			t.setToNow();
			Log.i(TAG, "t.hour = " + t.hour + ", t.min = " + t.minute);
			
			if( pushAtLunchTime(t) )
			{
				NotifycationMgr.showNotification( Const.NOTIFY_TITLE, Const.NOTIFY_LUNCH, Const.NOTIFY_LUNCH );
			}
			
			if( pushAtDinnerTime(t))
			{
				NotifycationMgr.showNotification( Const.NOTIFY_TITLE, Const.NOTIFY_DINNER, Const.NOTIFY_DINNER );
			}
			
			// loadTimeLeft holds this lock, so a new time is never read half-stored or overwritten.
			synchronized( NotifycationMgr.class )
			{
				if( !NotifycationMgr.isTimeError() )
				{
					int sec = NotifycationMgr.getTimeLeft();
					// Example: loadTimeLeft(150) gives 90, then 30, then -30 on later passes, and
					// the pass after that posts the reminder.
					if( sec > 0 )
					{
						NotifycationMgr.setTimeLeft( sec-60 );
						Log.i(TAG, (sec-60) + " sec left");
					}
					else if( !timeNotAvailable(t) )
					{
						NotifycationMgr.setTimeError(true);
						NotifycationMgr.showNotification( Const.NOTIFY_TITLE, Const.NOTIFY_POWER, Const.NOTIFY_POWER );
						Log.i(TAG, "Show notification");
					}
				}
			}
		}
	}
}
