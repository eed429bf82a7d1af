// Stand-in for Tencent Midas (billing): no payment service is reached. Every pay answers unpaid,
// unless a test's own call to payNextWith made the next one succeed.
package com.tencent.midas.api;

import android.app.Activity;

import com.tencent.midas.api.request.APMidasBaseRequest;

/**
 * launchPay keeps each request for tests to read and answers at once through the callback, asking
 * for a login when openId or openKey is null.
 */
public class APMidasPayAPI {
	public static final int RESULT_UNPAID = 2;

	/** The request of the last init and the last launchPay. */
	public static APMidasBaseRequest initRequest;
	public static APMidasBaseRequest payRequest;
	private static Integer nextSaveNum = null;

	public static void init(Activity activity, APMidasBaseRequest request) {
		initRequest = request;
	}

	public static void setEnv(String env) {
	}

	public static void setLogEnable(boolean enable) {
	}

	/** For tests only: the next pay succeeds with this amount. */
	public static void payNextWith(int saveNum) {
		nextSaveNum = saveNum;
	}

	public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
		payRequest = request;
		if (request.openId == null || request.openKey == null) {
			callBack.MidasPayNeedLogin();
			return;
		}
		APMidasResponse resp = new APMidasResponse();
		resp.resultCode = RESULT_UNPAID;
		if (nextSaveNum != null) {
			resp.resultCode = 0;
			resp.realSaveNum = nextSaveNum;
			nextSaveNum = null;
		}
		callBack.MidasPayCallBack(resp);
	}
}
