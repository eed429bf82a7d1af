// Stand-in for Tencent MSDK (sign-in): a wake-up result.
package com.tencent.msdk.api;

public class WakeupRet {
	public int flag;
}
