// Stand-in for Tencent YSDK: a result that YSDKCallback reads.
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
}
