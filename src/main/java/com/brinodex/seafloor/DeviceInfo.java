/*
 * Reads device identifiers from telephony, Wi-Fi and build data, checking the matching permission
 * before each telephony or Wi-Fi lookup. getIMEI and getIMSI return single raw values. getUID
 * combines the device id, a MAC address and brand/model, then hashes them with md5 into lowercase
 * hex. Lookups swallow their exceptions, so a value that cannot be read comes back as an empty
 * string instead of an error.
 */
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
	 * Returns the lowercase hex MD5 of the UTF-8 bytes of text, or an empty string if hashing
	 * throws.
	 */
	public static String md5(String text) {
		String s = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder hash = new StringBuilder(bytes.length * 2);
			// Each byte is sign-extended when widened to int, so masking with 0xFF turns -1 into
			// 255, which prints as "ff".
			for (int b : bytes) {
				// Pads values below 0x10 to two digits, so 0x0a gives "0a" and a successful result
				// is 32 characters long.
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
		return context.getPackageManager().checkPermission(permission, context.getPackageName())
				== PackageManager.PERMISSION_GRANTED;
	}
	public static String getIMEI(Context context) {
		String ret = "";
		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				ret = telephonyManager.getDeviceId();
			} catch (Exception e) {
			}
		}
		return ret==null?"":ret;
	}
	public static String getIMSI(Context context) {
		String ret = "";
		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				ret = telephonyManager.getSubscriberId();
			} catch (Exception e) {
			}
		}
		return ret==null?"":ret;
	}
	public static String getUID(Context context) {
		String ret = "";
		// Parts start as empty strings, so a source that cannot be read adds nothing to the hashed
		// text.
		String[] uidParts = new String[] { "", "", "" };
		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				uidParts[0] = telephonyManager.getDeviceId();
			} catch (Exception e) {
			}
		}
		if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
			try {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				uidParts[1] = wifiManager.getConnectionInfo()
						.getMacAddress();
			} catch (Exception e) {
			}
		}
		// When the Wi-Fi manager gives no MAC, falls back to the first line of the wlan0 sysfs
		// address file.
		if (TextUtils.isEmpty(uidParts[1])) {
			try {
				RandomAccessFile file = new RandomAccessFile(
						"/sys/class/net/wlan0/address", "r");
				String str = file.readLine();
				file.close();
				if (!TextUtils.isEmpty(str)) {
					uidParts[1] = str;
				}
			} catch (Exception e) {
			}
		}
		// If there is neither a device id nor a MAC, no hash is made and the result stays empty.
		if ((!TextUtils.isEmpty(uidParts[0]))|| (!TextUtils.isEmpty(uidParts[1]))) {
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				// Brand and model are mixed in only when READ_PHONE_STATE is granted, and only
				// this part is lowercased.
				uidParts[2] = Build.BRAND + "/" + Build.MODEL;
			}
			ret = md5(uidParts[0] + uidParts[1] + uidParts[2].toLowerCase());
		}
		return ret;
	}
}
