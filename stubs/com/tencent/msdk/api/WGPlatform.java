// Stand-in for Tencent MSDK (sign-in): no sign-in service is reached. It keeps the observer and
// one login record; QQ and WeChat count as installed when the device has their packages. Nobody
// signs in unless a test put an account for that platform in accounts. An intent with the extra
// WAKEUP_OPEN_ID is taken as QQ or WeChat waking the game up with that account.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

public class WGPlatform {
	public static final String WAKEUP_OPEN_ID = "msdk_wakeup_open_id";
	public static final int FLAG_NOT_INSTALLED = -2;
	public static final int FLAG_CANCELLED = 1002;
	public static final int FLAG_NOT_LOGGED_IN = 3001;
	public static final int FLAG_OTHER_ACCOUNT = 3003;

	/** The accounts that sign in on each platform, by platform id; empty: nobody signs in. */
	public static final Map<Integer, LoginRet> accounts = new HashMap<Integer, LoginRet>();

	private static Activity activity;
	private static WGPlatformObserver observer;
	private static LoginRet record = new LoginRet();

	/**
	 * baseInfo is ignored here, whereas MSDK sets itself up from these app ids and keys.
	 */
	public static void Initialized(Activity a, MsdkBaseInfo baseInfo) {
		activity = a;
	}

	/**
	 * Permissions are ignored here, whereas in MSDK they choose what a login asks the player to
	 * grant.
	 */
	public static void WGSetPermission(int permissions) {
	}

	public static void WGSetObserver(WGPlatformObserver o) {
		observer = o;
	}

	/** There is no QQ game hall here. */
	public static boolean wakeUpFromHall(Intent intent) {
		return false;
	}

	public static void handleCallback(Intent intent) {
		String openId = intent == null ? null : intent.getStringExtra(WAKEUP_OPEN_ID);
		if (openId == null) {
			return;
		}
		WakeupRet ret = new WakeupRet();
		if (record.flag != 0) {
			ret.flag = FLAG_NOT_LOGGED_IN;
		} else {
			ret.flag = openId.equals(record.open_id) ? 0 : FLAG_OTHER_ACCOUNT;
		}
		observer.OnWakeupNotify(ret);
	}

	public static void WGLoginWithLocalInfo() {
		LoginRet ret = new LoginRet();
		record.copyTo(ret);
		observer.OnLoginNotify(ret);
	}

	/**
	 * Answers within this call from accounts and never opens QQ or WeChat, whereas MSDK sends the
	 * player to that app and notifies the observer only after it returns.
	 */
	public static void WGLogin(EPlatform platform) {
		LoginRet ret = new LoginRet();
		ret.platform = platform.value;
		LoginRet account = accounts.get(platform.value);
		if (!WGIsPlatformInstalled(platform)) {
			ret.flag = FLAG_NOT_INSTALLED;
		} else if (account == null) {
			ret.flag = FLAG_CANCELLED;
		} else {
			account.copyTo(record);
			record.flag = 0;
			record.platform = platform.value;
			record.copyTo(ret);
		}
		observer.OnLoginNotify(ret);
	}

	public static void WGLogout() {
		record = new LoginRet();
	}

	public static void WGGetLoginRecord(LoginRet ret) {
		record.copyTo(ret);
	}

	public static String WGGetPf(String gameCustomInfo) {
		return record.pf;
	}

	public static String WGGetPfKey() {
		return record.pf_key;
	}

	public static boolean WGIsPlatformInstalled(EPlatform platform) {
		String pkg = platform.value == WeGame.WXPLATID ? WXAPIFactory.PACKAGE
				: platform.value == WeGame.QQPLATID ? Tencent.PACKAGE : null;
		try {
			return pkg != null && activity.getPackageManager().getPackageInfo(pkg, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onRestart() {
	}

	public static void onDestory(Activity a) {
	}
}
