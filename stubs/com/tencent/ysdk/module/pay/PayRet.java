// Stand-in for Tencent YSDK: a pay result.
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int flag;
}
