package com.welrolix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that starts the push service.
 * 
 */
public class StartServiceReceiver extends BroadcastReceiver {

	/**
	 * Starts the push service on any received intent.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		ServiceManager mgr = new ServiceManager(context);

		// The intent's action is ignored; every broadcast leads to a start attempt by action name.
		mgr.startService( Const.SERVICE_NAME );
	}

}
