/*
 * Constants shared by the service code: the service action, timing intervals, notification texts,
 * the message codes clients send to PushService, and the Bundle keys for their data.
 */
package com.welrolix.service;

public class Const {
	
	public static final String SERVICE_NAME = "com.welrolix.service.PushService";
	public static final String SERVICE_INTENT_FILTER = SERVICE_NAME;
	/**
	 * In milliseconds (60 000); used as the notification thread's sleep and as the restart alarm's
	 * repeat interval.
	 */
	public static final int RESATART_SERVICE_INTERVAL = 60 * 1000;
	
	/**
	 * Push Notification
	 */
	public static final String NOTIFY_TITLE = "海底消消";
	
	public static final String NOTIFY_DINNER = "豪华晚餐已经为您准备好了，吃饱了才有力气战斗~！";
	
	public static final String NOTIFY_LUNCH = "豪华午餐已经为您准备好了，吃饱了才有力气战斗~！";
	
	public static final String NOTIFY_POWER = "体力已满，重新回来消除吧~！";
	
	/**
	 * In seconds; the delay before the first restart alarm fires.
	 */
	public static final int NOTITY_CHECK_INTERVAL = 60; //check notify interval
	
	/**
	 * Msg Id
	 */
	public static final int TIME_LEFT = 1;
	
	public static final int USER_ON_GAME = 2;
	
	public static final int NOTIFICATION_SWITCH = 3;

	
	/**
	 * Bundle Map
	 */
	public static final String TIME = "time";
	
	/**
	 * Senders must use this exact key, spelling included, or the switch reads as false.
	 */
	public static final String SWITCH = "swtich";
	

}
