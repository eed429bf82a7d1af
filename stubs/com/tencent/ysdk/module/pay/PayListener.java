// Stand-in for Tencent YSDK: the pay observer.
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
