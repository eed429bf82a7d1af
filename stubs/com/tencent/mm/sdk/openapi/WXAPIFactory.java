// Stand-in for the WeChat SDK. WeChat is the device's package com.tencent.mm; the API it supports
// is the int under SUPPORT_API in its application meta-data. A request goes to WeChat as an
// activity intent with the request's fields as extras.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static final String PACKAGE = "com.tencent.mm";
	public static final String SUPPORT_API = "wx_support_api";

	/**
	 * checkSignature is ignored here, whereas the WeChat SDK uses it to verify WeChat's signing
	 * certificate before talking to it.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private ApplicationInfo wechat() {
				try {
					return context.getPackageManager().getApplicationInfo(PACKAGE, PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			@Override
			public boolean registerApp(String id) {
				// Always true, and nothing is registered, whereas the WeChat SDK registers the app
				// id with WeChat.
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wechat() != null;
			}

			@Override
			public int getWXAppSupportAPI() {
				ApplicationInfo info = wechat();
				return info == null || info.metaData == null ? 0 : info.metaData.getInt(SUPPORT_API);
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				Intent intent = new Intent().setPackage(PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("appId", appId).putExtra("transaction", req.transaction);
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req send = (SendMessageToWX.Req) req;
					intent.putExtra("scene", send.scene).putExtra("title", send.message.title)
							.putExtra("description", send.message.description)
							.putExtra("thumbData", send.message.thumbData)
							.putExtra("webpageUrl", send.message.mediaObject.webpageUrl);
				}
				context.startActivity(intent);
				return true;
			}
		};
	}
}
