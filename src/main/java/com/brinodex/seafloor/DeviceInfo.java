package com.brinodex.seafloor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class DeviceInfo {
	/**
	 * Returns 32 lowercase hex chars of MD5 over UTF-8 bytes; any exception, including null text,
	 * yields "".
	 */
	public static String md5(String text) {
		String s = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder hash = new StringBuilder(bytes.length * 2);
			for (int b : bytes) {
				// Pads bytes below 0x10 so each byte takes two digits, e.g. 0x0a gives "0a", not
				// "a".
				if((b & 0xFF)<0x10) {
					hash.append("0");
				}
				hash.append(Integer.toHexString(b & 0xFF));
			}
			s=hash.toString();
		} catch (Exception ex) {
		}
		return s;
	}
	public static boolean hasPermission(Context context, String permission) {
		PackageManager localPackageManager = context.getPackageManager();
		int i = localPackageManager.checkPermission(permission,	context.getPackageName());
		return (i == PackageManager.PERMISSION_GRANTED);
	}
	/**
	 * Returns "" rather than null when the permission is missing, the lookup throws, or it returns
	 * null.
	 */
	public static String getIMEI(Context context) {
		String ret = "";
		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager localTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				ret = localTelephonyManager.getDeviceId();
			} catch (Exception localException) {
			}
		}
		return ret==null?"":ret;
	}
	public static String getIMSI(Context context) {
		String ret = "";
		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager localTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				ret = localTelephonyManager.getSubscriberId();
			} catch (Exception localException) {
			}
		}
		return ret==null?"":ret;
	}
	/**
	 * Hashes device id, MAC and brand/model; returns "" when both device id and MAC are empty.
	 */
	public static String getUID(Context context) {
		String ret = "";
		String[] arrayOfString = new String[] { "", "", "" };
		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager localTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				arrayOfString[0] = localTelephonyManager.getDeviceId();
			} catch (Exception localException) {
			}
		}
		if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
			try {
				WifiManager localWifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				arrayOfString[1] = localWifiManager.getConnectionInfo()
						.getMacAddress();
			} catch (Exception localException1) {
			}
		}
		// Falls back to the wlan0 sysfs address when WifiManager gave no MAC or threw.
		if (TextUtils.isEmpty(arrayOfString[1])) {
			try {
				RandomAccessFile file = new RandomAccessFile(
						"/sys/class/net/wlan0/address", "r");
				String str = file.readLine();
				file.close();
				if (!TextUtils.isEmpty(str)) {
					arrayOfString[1] = str;
				}
			} catch (Exception localException2) {
			}
		}
		if ((!TextUtils.isEmpty(arrayOfString[0]))|| (!TextUtils.isEmpty(arrayOfString[1]))) {
			// Brand/model is added only with phone-state permission, so granting or revoking it
			// changes the hash.
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				arrayOfString[2] = Build.BRAND + "/" + Build.MODEL;
			}
			// Only the brand/model part is lowercased; id and MAC go in as read.
			ret = md5(arrayOfString[0] + arrayOfString[1] + arrayOfString[2].toLowerCase());
		}
		return ret;
	}
}
