// Stand-in for Tencent YSDK: only what YSDKCallback calls; nothing here starts YSDK.
package com.tencent.ysdk.api;

public class YSDKApi {
	/**
	 * Empty here, whereas YSDK's logout signs the current user out.
	 */
	public static void logout() {
	}
}
