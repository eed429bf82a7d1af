/*
 * Checks PushService's scheduling and notices under Robolectric. In setUp, the service is created,
 * and its onCreate schedules a repeating restart alarm and starts mNotificationThread. Tests move
 * Robolectric's clock with clockAt, force one pass of that thread with tick, and read the posted
 * notifications back. NotifycationMgr's switch, on-game flag and countdown decide whether a pass
 * posts anything.
 */
package com.welrolix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.brinodex.seafloor.SeaFloor;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private Application app;
	private PushService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(PushService.class);
	}

	private List<Notification> notices() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Sets Robolectric's clock, which Android's code reads as the time of day, to the next hh:mm. */
	private static void clockAt(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// It starts from Robolectric's current clock, so the chosen time always lies ahead of now.
		c.setTimeInMillis(SystemClock.uptimeMillis());
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		// For example, asking for 11:30 when the clock reads 14:00 gives 11:30 on the next day, so
		// the clock never moves backwards.
		if (c.getTimeInMillis() <= now) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	/** Ends the notification thread's sleep and waits until its tick is done. */
	private void tick() throws InterruptedException {
		// A new log line under the thread's tag is the sign that a pass ran, so the count is taken
		// before the interrupt.
		int logged = ShadowLog.getLogsForTag(NotificationThread.TAG).size();
		service.mNotificationThread.interrupt();
		long end = System.currentTimeMillis() + 10000;
		// Waits until a new line has been logged and the thread is asleep again, giving up after
		// 10 seconds.
		while ((ShadowLog.getLogsForTag(NotificationThread.TAG).size() == logged
				|| service.mNotificationThread.getState() != Thread.State.TIMED_WAITING)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
	}

	/**
	 * Returns the first scheduled alarm whose PendingIntent wraps an intent with this action, or
	 * null if there is none.
	 */
	private static ShadowAlarmManager.ScheduledAlarm alarmFor(Context context, String action) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	@Test
	public void onCreateSchedulesRestartAlarmAndStartsNotificationThread() {
		// onCreate already ran in setUp. Its restart alarm is a service intent that fires about a
		// minute from now and then every 60000 ms.
		ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(app, "android.intent.action.PUSHSERSERVICE");
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(60000, alarm.interval);
		// Allows 5 seconds of slack between the scheduling and this check.
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 60000) < 5000);
		assertTrue(service.mNotificationThread.isAlive());
	}

	@Test
	public void ticksPostLunchAndDinnerNoticesThatOpenTheGame() throws InterruptedException {
		// A pass at 11:30 posts the lunch notice as id 100, and a pass at 18:00 posts the dinner
		// notice as id 101.
		clockAt(11, 30);
		tick();
		clockAt(18, 0);
		tick();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification lunch = shadowOf(manager).getNotification(100);
		Notification dinner = shadowOf(manager).getNotification(101);
		assertEquals(Const.NOTIFY_LUNCH, lunch.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Const.NOTIFY_TITLE, lunch.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(Const.NOTIFY_DINNER, dinner.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(lunch.contentIntent).getSavedIntent();
		assertTrue(shadowOf(lunch.contentIntent).isActivityIntent());
		assertEquals(SeaFloor.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void countdownPostsFullPowerNoticeOnceOutsideQuietHours() throws InterruptedException {
		// At 23:30 one pass brings the countdown of 60 to 0 without posting anything. At noon the
		// full-power notice is posted once, and the extra pass adds no second copy.
		clockAt(23, 30);
		NotifycationMgr.loadTimeLeft(60);
		tick();
		assertEquals(0, NotifycationMgr.getTimeLeft());
		tick();
		assertTrue(notices().isEmpty());
		clockAt(12, 0);
		tick();
		tick();
		assertEquals(1, notices().size());
		assertEquals(Const.NOTIFY_POWER, notices().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void noNoticeWhileSwitchedOffOrUserOnGame() throws InterruptedException {
		clockAt(11, 30);
		// A pass posts nothing while the switch is off or while the user is on game.
		NotifycationMgr.setNotificationSwitch(false);
		tick();
		NotifycationMgr.setNotificationSwitch(true);
		NotifycationMgr.setUserOngame(true);
		tick();
		assertTrue(notices().isEmpty());
		NotifycationMgr.setUserOngame(false);
		tick();
		assertEquals(1, notices().size());
	}

	@Test
	public void bootAndConnectedNetworkStartPushService() {
		// A boot broadcast starts the service by action and package.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Const.SERVICE_NAME, started.getAction());
		assertEquals(app.getPackageName(), started.getPackage());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a connectivity broadcast starts nothing. With a connected Wi-Fi
		// network, it starts the service.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Const.SERVICE_NAME, shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void serviceManagerStartsStopsAndSchedulesRestart() {
		ServiceManager manager = new ServiceManager(app);
		manager.startService();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Const.SERVICE_NAME, started.getAction());
		assertEquals(app.getPackageName(), started.getPackage());
		manager.stopService();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(Const.SERVICE_NAME, stopped.getAction());
		assertEquals(app.getPackageName(), stopped.getPackage());

		// The restart alarm set here matches the one onCreate schedules: it fires a minute from
		// now and repeats every 60000 ms.
		manager.setAlarmRestartService();
		ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(app, Const.SERVICE_NAME);
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		assertEquals(60000, alarm.interval);
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 60000) < 5000);
	}
}
