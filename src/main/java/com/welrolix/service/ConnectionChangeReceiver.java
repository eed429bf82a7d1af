/*
 * Starts the push service by its action name when a broadcast arrives while NetManager reports a
 * network connection.
 */
package com.welrolix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectionChangeReceiver  extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {	
		NetManager.instance().init(context);
		if( NetManager.instance().isNetworkConnected() )
		{
			new ServiceManager( context ).startService( Const.SERVICE_NAME );
		}
	}

}
