/*
 * Boots the app under Robolectric so SeaFloor runs against a live PushService. start is shared
 * with SeaFloorTest, which keeps the returned controller so it can deliver later intents to the
 * activity.
 */
package com.brinodex.seafloor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.welrolix.service.Const;
import com.welrolix.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, not a test: Robolectric does Android's part. PushService is created as when the
 * app starts it, SeaFloor's bind reaches its binder, and SeaFloor is launched.
 * Run it alone with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	static ActivityController<SeaFloor> start() {
		Application app = RuntimeEnvironment.getApplication();
		PushService service = Robolectric.setupService(PushService.class);
		Intent bind = new Intent().setAction(Const.SERVICE_NAME).setPackage(app.getPackageName());
		// Maps this exact action-and-package intent to the service's own binder, so a bindService
		// call from SeaFloor with a matching intent connects to the instance created above.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, PushService.class), service.onBind(bind));
		// The activity runs through create, start and resume so its startup work, including the
		// bind, happens.
		ActivityController<SeaFloor> controller = Robolectric.buildActivity(SeaFloor.class).create().start().resume();
		// Runs the work queued on the main thread so that state such as mBound is settled before
		// the caller looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void launch() {
		// Sends Android log output to the console so the launch can be followed.
		ShadowLog.stream = System.out;
		start();
		System.out.println("SeaFloor created: " + (SeaFloor.seaFloor != null)
				+ ", bound to PushService: " + SeaFloor.mBound);
	}
}
