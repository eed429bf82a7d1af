/*
 * Bridges native Cocos2d-x game code to Android services and to the Tencent login, share and
 * payment SDKs. Most static entry points store their arguments in static fields and then post work
 * with runOnUiThread. Results go back to native code through the native methods, posted with
 * runOnGLThread. onCreate must run before any entry point, because it sets seaFloor and mActivity,
 * binds the push service, and initializes MSDK, the QQ Tencent instance and the WX API. Payment
 * runs in order: payLogin checks the login record, payLogined fills the session fields and
 * initializes Midas, and doPay launches a purchase whose result arrives in MidasPayCallBack.
 */
package com.brinodex.seafloor;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.welrolix.service.Const;
import com.welrolix.service.ServiceManager;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

/**
 * Implements IAPMidasPayCallBack so the activity itself can be passed to APMidasPayAPI.launchPay
 * as the result callback.
 */
public class SeaFloor extends Cocos2dxActivity implements IAPMidasPayCallBack {
	/**
	 * The single instance, assigned in onCreate. Static methods dereference it, so they depend on
	 * onCreate having run.
	 */
	public static SeaFloor seaFloor = null;

	public static Object mActivity = null;

	public static Object getJavaActivity() {
		return mActivity;
	}

	/**
	 * True only between onServiceConnected and either onServiceDisconnected or onDestroy. Every
	 * send method checks it, so messages are dropped while the service is unbound.
	 */
	public static boolean mBound = false;

	/**
	 * The last share request, kept in static fields so the posted Runnables and sharedCallback can
	 * read it later. mSharedWay is 1 after ShareAPP (QQ), 2 after shareToWX and 0 before any
	 * share.
	 */
	public static String mSharedText = "";
	public static String mSharedTitle = "";
	public static String mSharedUrl = "";
	public static String mSharedImageUrl = "";
	public static String mSharedAppName = "";
	public static String mSharedType = "";
	public static int mSharedWay = 0;

	/**
	 * Sends a Const.TIME_LEFT message with the time in its bundle under Const.TIME. A
	 * RemoteException is only printed.
	 */
	public static void sendTimeleft(int time) {
		if (mBound) {
			Message msg = Message.obtain(null, Const.TIME_LEFT, 0, 0);
			try {
				Bundle b = new Bundle();
				b.putInt(Const.TIME, time);
				msg.setData(b);
				mService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Called both on connect and in onStart. An onStart call made before binding finishes is
	 * dropped, and the connect callback then sends it instead.
	 */
	public static void sendUserOnGame() {
		if (mBound) {
			Message msg = Message.obtain(null, Const.USER_ON_GAME, 0, 0);
			try {
				mService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends Const.NOTIFICATION_SWITCH with the flag in its bundle under Const.SWITCH. It is
	 * dropped when the service is not bound.
	 */
	public static void sendNotificationswitch(boolean swtich) {
		if (mBound) {
			Message msg = Message.obtain(null, Const.NOTIFICATION_SWITCH, 0, 0);
			try {
				Bundle b = new Bundle();
				b.putBoolean(Const.SWITCH, swtich);
				msg.setData(b);
				mService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stays -1 until setRecoverNotification stores a value.
	 */
	public static int recoverSeconds = -1;

	/**
	 * The seconds go through a static field rather than the closure. If two calls come before the
	 * Runnable runs, both Runnables send the later value.
	 */
	public static void setRecoverNotification(int sec) {
		recoverSeconds = sec;
		seaFloor.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				seaFloor.sendTimeleft(seaFloor.recoverSeconds);
			}
		});
	}
	
	public static String textForCopy = "";
	/**
	 * The text is staged in textForCopy for the UI-thread Runnable. If the content
	 * ClipboardManager class cannot load, the catch falls back to the older
	 * android.text.ClipboardManager.
	 */
	public static void copyText(String text){
		textForCopy = text;
		seaFloor.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ClipboardManager clipboard =
					(ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText(null, textForCopy));
				} catch (NoClassDefFoundError e) {
					// Fallback for platforms without android.content.ClipboardManager
					android.text.ClipboardManager clipboard =
					(android.text.ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(textForCopy);
				}
			}
		});
	}

	/**
	 * 微信分享的 scene
	 * SendMessageToWX.Req.WXSceneSession  分享给微信好友
	 *	SendMessageToWX.Req.WXSceneTimeline  分享到微信朋友圈
	 *	SendMessageToWX.Req.WXSceneFavorite  分享到微信收藏
	 */
	public static int mScene = -1;
	
	/**
	 * Coordinates stay 0.0 until the first location update arrives.
	 */
	public static LocationManager locationManager = null;
	public static LocationListener locationListener = null;
	public static double longitude = 0.0;
	public static double latitude = 0.0;
	
	
	/**
	 * Tries the network provider first and GPS second. startLocation returns false when a provider
	 * has no last known location, and when both fail it only logs. Exceptions from the location
	 * calls are logged, not rethrown.
	 */
	public static void getLocation() {
		seaFloor.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				try {
					if(!startLocation(LocationManager.NETWORK_PROVIDER)){
						if(!startLocation(LocationManager.GPS_PROVIDER)){
							Log.i("cocos", "can not get location");
						}	
						
					}
				} catch (Exception e) {
					Log.i("cocos", e.getMessage());
				}
				
			}

		});

	}
	
	/**
	 * The last known location only decides whether to use this provider; its coordinates are never
	 * reported. The listener is created once and reused. Updates are requested at least 1000 ms
	 * apart with a 0 m distance threshold.
	 */
	public static boolean startLocation(String provider) {
		if(locationManager == null)
			locationManager = (LocationManager) getContext()
					.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(provider);
		if (location == null) {
			return false;
		}
		if (locationListener == null) {
			locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					// The first non-null fix unregisters the listener, so each getLocation
					// produces at most one callback. Native code receives code 0 with the stored
					// coordinates on the GL thread.
					if (location != null) {
						locationManager.removeUpdates(locationListener);

						longitude = location.getLongitude();
						latitude = location.getLatitude();
						seaFloor.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								seaFloor.getLocationCallback(0, longitude, latitude);

							}
						});
					}
				}

				@Override
				public void onProviderDisabled(String provider) {

				}

				@Override
				public void onProviderEnabled(String provider) {

				}

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {

				}
			};
		}
		

		// Removing the listener first ensures it is registered with only the newest provider.
		locationManager.removeUpdates(locationListener);
		locationManager.requestLocationUpdates(provider, 1000,
				0, locationListener);
		return true;
	}

	/**
	 * Used for MSDK init, Tencent.createInstance and the WX API. appId also serves as the Midas
	 * offerId.
	 */
	public static String appId = "YOUR_QQ_APP_ID";

	public static String wxAppId = "YOUR_WX_APP_ID";
	public static Tencent mTencent = null;

	public static IUiListener mListener = null;
	public static IWXAPI wxApi = null;

	/**
	 * payLogined fills these session fields from the login record. initMidas, doPay and
	 * payLoginedCallback read them. cookieType is 1 after a QQ login, 2 after WX and 0 before
	 * either.
	 */
	public static int cookieType = 0;
	public static String sessionId = null;
	public static String sessionType = null;
	public static String accessToken = null;
	public static String openID = null;
	public static String payToken = null;
	public static String loginType = null;

	public static String pf = null;
	public static String pfkey = null;
	public static String orderUrl = null;
	/**
	 * midasInited limits Midas initialization to one call per process. midasPay marks a pay login
	 * in progress, so payLogined reports to native code only when it is set.
	 */
	public static boolean midasInited = false;
	public static boolean midasPay = false;
	
	public static int msdkTestType = 0;
	/**
	 * Prefix for WX share transaction ids. handleCallback matches responses whose transaction
	 * contains it.
	 */
	public static String wxShareTransaction = "webpage";

	/**
	 * Casts every completion response to JSONObject before passing it to doComplete, which
	 * subclasses override. Errors and cancels are ignored.
	 */
	public static class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}
	public static Messenger mService = null;
	ServiceManager mSerMgr = null;
	/**
	 * Sets mService before mBound so that sendUserOnGame, called right after, can send
	 * immediately.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = new Messenger(service);
			mBound = true;
			sendUserOnGame();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
			mBound = false;
		}
	};
	/**
	 * Statics are assigned before anything that may call back into them. The push service is
	 * started if it is not running and then bound by action, restricted to this package with
	 * BIND_AUTO_CREATE. MSDK gets its observer before the launch intent is handled. wxApi is
	 * static and created only if null, so it survives recreation of the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mActivity = this;

		seaFloor = this;
		// 消息推送服务
		mSerMgr = new ServiceManager(this);
		if (!mSerMgr.isServiceRunning("com.welrolix.service.PushService")) {
			mSerMgr.startService("com.welrolix.service.PushService");
		}

		this.bindService(
				new Intent().setAction("com.welrolix.service.PushService").setPackage(getPackageName()),
				mConnection, Context.BIND_AUTO_CREATE);

		// 初始化游戏相关参数
		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		baseInfo.qqAppId = appId; // 手Q互联的appId
		baseInfo.qqAppKey = "YOUR_QQ_APP_KEY"; // 手Q互联的QQ_APPKEY
		baseInfo.wxAppId = wxAppId; // 微信开放平台申请的appId
		baseInfo.msdkKey = "YOUR_MSDK_KEY";
		baseInfo.offerId = appId; // 应用的offerId
		WGPlatform.Initialized(this, baseInfo);
		WGPlatform.WGSetPermission(0xFFFFFF);
		WGPlatform.WGSetObserver(new MsdkCallback());
		if (!WGPlatform.wakeUpFromHall(getIntent())) {
			WGPlatform.handleCallback(getIntent());
		}
		// Attempts to restore a previous login from locally stored information.
		WGPlatform.WGLoginWithLocalInfo();

		mTencent = Tencent.createInstance(appId, getContext());

		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
			wxApi.registerApp(wxAppId);
		}
	}
	/**
	 * mBound is cleared here because a normal unbindService does not trigger
	 * onServiceDisconnected.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(mConnection);
		mBound = false;

		WGPlatform.onDestory(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sendUserOnGame();
	}

	@Override
	protected void onStop() {
		super.onStop();
		WGPlatform.onStop();
	}

	/**
	 * Stop, resume, pause and restart are forwarded to WGPlatform so MSDK follows the activity
	 * lifecycle.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		WGPlatform.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		WGPlatform.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		WGPlatform.onRestart();
	}

	/**
	 * A WX share result is checked first, then the intent goes to MSDK in the same way as at
	 * launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.handleCallback(intent);

		if (!WGPlatform.wakeUpFromHall(intent)) {
			WGPlatform.handleCallback(intent);
		}
	}

	/**
	 * Acts only when extras carry wx_callback "onResp", wx_errCode 0, and a transaction containing
	 * wxShareTransaction. A missing transaction becomes "", which never matches. For example,
	 * "webpage1234" matches.
	 */
	public void handleCallback(Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			String wxCallbackFlag = intent.getExtras().getString("wx_callback");
			if ("onResp".equals(wxCallbackFlag)) {
				int wxErrCode = intent.getExtras().getInt("wx_errCode");
				String wxSendTransaction = intent.getExtras().getString(
						"wx_transaction");
				wxSendTransaction = wxSendTransaction == null ? ""
						: wxSendTransaction;

				if (wxErrCode == 0 && wxSendTransaction.contains(wxShareTransaction)) {
					Toast.makeText(this, "微信分享成功", Toast.LENGTH_LONG).show();
					seaFloor.sharedCallback();
				}
			}

		}
	}

	/**
	 * Receives mSharedType and mSharedWay on the GL thread.
	 */
	public native void appSharedCallback(String sharedType, int sharedWay);
	/**
	 * Shares to QQ with req_type 1. On success it shows a toast and calls sharedCallback. Errors
	 * and cancels produce no callback.
	 */
	public static void ShareAPP(String shareText, String title, String URL,String imageURL,String appName,String sharedType ) {
		mSharedText = shareText;
		mSharedTitle = title;
		mSharedUrl = URL;
		mSharedImageUrl = imageURL;
		mSharedAppName = appName;
		mSharedType = sharedType;
		mSharedWay = 1;

		seaFloor.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", mSharedTitle);
				params.putString("summary", mSharedText);
				params.putString("targetUrl", mSharedUrl);
				params.putString("imageUrl", mSharedImageUrl);
				params.putString("appName", mSharedAppName);
				BaseUiListener listener = new BaseUiListener() {
					@Override
					protected void doComplete(JSONObject values) {
						Toast.makeText(seaFloor, "QQ分享成功", Toast.LENGTH_LONG).show();
						// 分享成功
						seaFloor.sharedCallback();
					}
				};
				mTencent.shareToQQ(seaFloor, params, listener);
			}
		});
	}

	/**
	 * Sends only if WX is installed and, for the timeline scene, the supported API is at least
	 * 0x21020001. Otherwise nothing is sent and no callback follows. The message title and
	 * description both take the share text.
	 */
	public static void shareToWX(String shareText, String title, String URL,String sharedType, int scene) {
		mSharedText = shareText;
		mSharedTitle = title;
		mSharedUrl = URL;
		mSharedType = sharedType;
		mScene = scene;
		mSharedWay = 2;
		seaFloor.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (wxApi.isWXAppInstalled()
						&& !(mScene == SendMessageToWX.Req.WXSceneTimeline && wxApi
								.getWXAppSupportAPI() < 0x21020001)) {

					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = mSharedUrl;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = mSharedText;
					msg.description = mSharedText;

					Bitmap thumb = BitmapFactory.decodeResource(
							seaFloor.getResources(), R.drawable.share_to_wx);
					msg.thumbData = Util.bmpToByteArray(thumb, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// A timestamped transaction id with the share prefix, so handleCallback can
					// recognize the response.
					req.transaction = buildTransaction(wxShareTransaction);
					req.message = msg;
					req.scene = mScene;
					wxApi.sendReq(req);
				}
			}
		});
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for RGB 5-6-5, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	/**
	 * For example, "webpage" at 1234 ms gives "webpage1234". A null type gives only the digits.
	 */
	public static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Posted to the GL thread so the native callback runs on the game thread.
	 */
	public static void sharedCallback() {
		seaFloor.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				seaFloor.appSharedCallback(seaFloor.mSharedType,
						seaFloor.mSharedWay);
			}
		});
	}

	/**
	 * Only records the platform string; no login starts here.
	 */
	public static void qqLogin(String platForm) {
		loginType = platForm;
	}

	/**
	 * Runs once, using the session fields, so they must be filled first, as payLogined does before
	 * calling it. The environment is set to "release" with logging on.
	 */
	public static void initMidas() {
		if (!midasInited) {
			midasInited = true;
			APMidasBaseRequest request = new APMidasGameRequest();
			request.offerId = appId;
			request.openId = openID;
			request.openKey = accessToken;
			request.sessionId = sessionId;
			request.sessionType = sessionType;
			request.pf = pf;
			request.pfKey = pfkey;
			APMidasPayAPI.init(seaFloor, request);
			APMidasPayAPI.setEnv("release");
			APMidasPayAPI.setLogEnable(true);
		}
	}

	/**
	 * Flag 0 marks a valid login. WX uses token type 3, an empty payToken, wc_actoken/hy_gameid
	 * and cookieType 2. QQ uses token type 2 for both tokens, kp_actoken/openid and cookieType 1.
	 * Any other platform keeps the earlier values. The report to native code depends only on
	 * midasPay, so it also runs when the flag is nonzero, with the current field values.
	 */
	public static void payLogined() {
		LoginRet loginRet = new LoginRet();
		WGPlatform.WGGetLoginRecord(loginRet);

		if (loginRet.flag == 0) {
			if (loginRet.platform == WeGame.WXPLATID) {
				accessToken = loginRet.getTokenByType(3);
				payToken = "";
				sessionType = "wc_actoken";
				sessionId = "hy_gameid";
				cookieType = 2;
			} else if (loginRet.platform == WeGame.QQPLATID) {
				accessToken = loginRet.getTokenByType(2);
				payToken = accessToken;
				sessionType = "kp_actoken";
				sessionId = "openid";
				cookieType = 1;
			}

			openID = loginRet.open_id;
			pf = WGPlatform.WGGetPf("");
			pfkey = WGPlatform.WGGetPfKey();

			initMidas();
		}
		if (midasPay) {
			seaFloor.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					midasPay = false;
					seaFloor.payLoginedCallback(cookieType, openID,
							accessToken, payToken, pf, pfkey);
				}
			});
		}
	}

	/**
	 * Sets midasPay and then checks the login record. Without a valid login it logs out and starts
	 * a QQ login when WX is missing or its API is below 0x22000001, otherwise a WX login; the
	 * result is not handled here. With a valid login it goes straight to payLogined.
	 */
	public static void payLogin() {
		seaFloor.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				midasPay = true;


				LoginRet loginRet = new LoginRet();
				WGPlatform.WGGetLoginRecord(loginRet);

				if (loginRet.flag != 0) {
					// do login
					WGPlatform.WGLogout();
					if(!wxApi.isWXAppInstalled() || !(wxApi.getWXAppSupportAPI() >= 0x22000001)){
						WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
					} else {
						WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
					}


				} else {
					// do pay direct
					payLogined();
				}

			}
		});
	}

	public native void payLoginedCallback(int cookieType, String openID,
			String accessToken, String payToken, String pf, String pfKey);

	/**
	 * Clearing midasPay stops a later payLogined from reporting to native code.
	 */
	public static void payCannel() {
		midasPay = false;
		
		WGPlatform.WGLogout();
	}

	/**
	 * Type 3 starts a WX login and type 2 a QQ login, each only if that platform is installed.
	 * Type 1 logs out, and any other value does nothing.
	 */
	public static void msdkTest(int testType) {
		msdkTestType = testType;
		seaFloor.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch(msdkTestType){
				case 3:
					Toast.makeText(seaFloor, "Msdk login wx", Toast.LENGTH_LONG).show();
					if(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)){
						WGPlatform.WGLogout();
						WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
					}
					break;
				case 2:
					Toast.makeText(seaFloor, "Msdk login qq", Toast.LENGTH_LONG).show();
					if(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ)){
						WGPlatform.WGLogout();
						WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
					}
					break;
				case 1:
					Toast.makeText(seaFloor, "Msdk logout", Toast.LENGTH_LONG).show();
					WGPlatform.WGLogout();
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Returns ePlatform_None unless the login record's flag is 0.
	 */
	public static EPlatform getPlatform() {
		EPlatform platform = EPlatform.ePlatform_None;
		LoginRet loginRet = new LoginRet();
		WGPlatform.WGGetLoginRecord(loginRet);
		if (loginRet.flag == 0) {
			platform = EPlatform.getEnum(loginRet.platform);
		}
		return platform;
	}
	
	/**
	 * Builds a goods request from the session fields, with zone "1" and token type 1. A WX login
	 * adds the "wechat" pay channel. The activity is passed as the result callback.
	 */
	public static void doPay(final String url) {
		orderUrl = url;
		seaFloor.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				APMidasGoodsRequest request = new APMidasGoodsRequest();

				request.offerId = appId;
				request.openId = openID;
				request.openKey = accessToken;
				request.sessionId = sessionId;
				request.sessionType = sessionType;
				request.zoneId = "1";
				request.pf = pf;
				request.pfKey = pfkey;
				request.tokenType = 1;
				/*
				 * 当需要指定特殊的支付渠道，比如微信的时候，可以在mpInfo里面设置一个支付渠道，微信渠道是"wechat"
				 */
				if (getPlatform() == EPlatform.ePlatform_Weixin) {
					request.mpInfo.payChannel = "wechat";
				}
				request.goodsTokenUrl = orderUrl;

				APMidasPayAPI.launchPay(seaFloor, request, seaFloor);
			}
		});
	}

	public static int getPayType() {
		return 1;
	}

	/**
	 * Returns "Unknown" if the package lookup fails; getVersionCode returns 0 in that case.
	 */
	public static String getVersionString() {
		String version = "Unknown";
		try {
			PackageInfo pi = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static int getVersionCode() {
		int code = 0;
		try {
			PackageInfo pi = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0);
			code = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static int getSimCardType() {
		return -1;
	}

	public static String getDeviceModel() {
		return "" + Build.MODEL;
	}

	public static String getIMEI() {
		return DeviceInfo.getIMEI(getContext());
	}

	public static String getIMSI() {
		return DeviceInfo.getIMSI(getContext());
	}

	public static String getHardwareSerialNumber() {
		return DeviceInfo.getUID(getContext());
	}

	public static String getOsVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/**
	 * Kills the process at once, so no lifecycle callbacks run.
	 */
	public static void quitGame() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Joins every signature's char string and takes the MD5 of its default-charset bytes. Each
	 * byte is written as hex without zero padding, so 0x0a becomes "a". Any exception gives "".
	 */
	public static String getSignature() {
	        try {
	            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(
	            		getContext().getPackageName(), PackageManager.GET_SIGNATURES);
	            StringBuilder builder = new StringBuilder();
	            for (Signature signature : packageInfo.signatures) {
	                builder.append(signature.toCharsString());
	            } 
	     
	            String content = builder.toString();
	            MessageDigest md5 =  MessageDigest.getInstance("MD5");
	            md5.update(content.getBytes());
	            StringBuilder bs = new StringBuilder();
	            for(byte b:md5.digest()) {
	            	bs.append(Integer.toHexString(0xff & b));
	            }
	            
	            return bs.toString();
	        } catch(Exception e) {
	            e.printStackTrace();   
	        }
	        return "";
	}
	 
	/**
	 * Schedules this activity 100 ms ahead with an RTC alarm and then exits the process.
	 * FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 123456.
	 */
	public static void restart() {
		Context context = getContext();
		Intent mStartActivity = new Intent(context, SeaFloor.class);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(context,
				mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
				mPendingIntent);
		System.exit(0);
	}
	
	private static ActivityManager mActivityManager = null;

	/**
	 * Queries only this process through a one-element pid array; the totals are in kB. The result
	 * looks like "TotalPss:1000\nTotalPrivateDirty:800\nTotalSharedDirty:200".
	 */
	public static String getMemoryInfo() {
		if (mActivityManager == null)
			mActivityManager = (ActivityManager) seaFloor
					.getSystemService(Context.ACTIVITY_SERVICE);
		int[] pids = new int[1];
		pids[0] = android.os.Process.myPid();
		Debug.MemoryInfo[] memInfo = mActivityManager
				.getProcessMemoryInfo(pids);
		int memSize = memInfo[0].getTotalPss();
		int memUSS = memInfo[0].getTotalPrivateDirty();
		String mem = "TotalPss:" + memSize + "\n";
		mem += "TotalPrivateDirty:" + memUSS + "\n";
		mem += "TotalSharedDirty:" + memInfo[0].getTotalSharedDirty();
		return mem;
	}
	
	public native void getLocationCallback(int code, double longitude, double latitude);
	
	public native void midasPayCallback(int retCode, int saveNum);
	
	/**
	 * Holds realSaveNum so the GL-thread Runnable can read it.
	 */
	public int mSaveNum = 0;
	/**
	 * Only resultCode 0 reaches native code, as code 0 with the saved amount. Other result codes
	 * are not reported.
	 */
	@Override
	public void MidasPayCallBack(APMidasResponse resp) {
		if (resp.resultCode == 0) {
			mSaveNum = resp.realSaveNum;
			seaFloor.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					seaFloor.midasPayCallback(0, mSaveNum);

				}
			});
		}
	}
	public native void saveOpenIdAndToken(String openId, String accessToken);
	/**
	 * When Midas asks for a login, the pay-login flow runs again with midasPay set.
	 */
	@Override
	public void MidasPayNeedLogin() {
		seaFloor.payLogin();
	}
	
}
