// Stand-in for the QQ SDK: QQ is the device's package com.tencent.mobileqq; a share goes to it as
// an activity intent carrying the params, and is then reported complete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final String PACKAGE = "com.tencent.mobileqq";

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		try {
			activity.getPackageManager().getPackageInfo(PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-1, "QQ is not installed"));
			return;
		}
		if (params.getString("title") == null || params.getString("targetUrl") == null) {
			listener.onError(new UiError(-2, "title and targetUrl are required"));
			return;
		}
		activity.startActivity(new Intent().setPackage(PACKAGE).putExtras(params).putExtra("appId", appId));
		try {
			// Completion is reported at once, before QQ does anything, whereas the QQ SDK calls
			// the listener only after QQ hands its result back to the activity.
			listener.onComplete(new JSONObject().put("ret", 0));
		} catch (JSONException e) {
			listener.onError(new UiError(-3, e.getMessage()));
		}
	}
}
