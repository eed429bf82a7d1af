/*
 * A process-wide singleton that reports whether the device has a connected active network. init
 * must supply a Context before isNetworkConnected is first called, or m_context is still null.
 */
package com.welrolix.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetManager {

	private static NetManager s_instance = new NetManager();
	private Context m_context;

	private NetManager(){}

	public static NetManager instance(){ return s_instance; }

	public void init( Context ctx ){ m_context = ctx; }

	public boolean isNetworkConnected()
	{
		ConnectivityManager cm = (ConnectivityManager)m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network at all counts as not connected.
		return info != null && info.isConnected();
	}
}
