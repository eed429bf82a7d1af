// Stand-in for Tencent Midas (billing): the game's pay callback.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
	void MidasPayCallBack(APMidasResponse resp);

	void MidasPayNeedLogin();
}
