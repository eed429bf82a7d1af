/*
 * Drives SeaFloor end to end under Robolectric, while ShadowSeaFloor records each call SeaFloor
 * makes into native code as a string in calls. Each test launches through Launcher.start and calls
 * SeaFloor's static entry points. It then idles the main looper so work SeaFloor queued there has
 * run before anything is asserted. Installed packages and the entries in WGPlatform.accounts
 * decide which of QQ and WeChat can sign in. setUp resets every static that SeaFloor and
 * WGPlatform keep, because static state carries over from one test to the next.
 */
package com.brinodex.seafloor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.tauth.Tencent;
import com.welrolix.service.NotifycationMgr;
import com.welrolix.service.PushService;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * ShadowSeaFloor takes the place of SeaFloor's native methods in every test here, so calls into
 * the game become entries in ShadowSeaFloor.calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSeaFloor.class)
public class SeaFloorTest {
	private Application app;
	/**
	 * Set by launch so a test can hand later intents, such as WeChat answers or wake-ups, to the
	 * running activity through newIntent.
	 */
	private ActivityController<SeaFloor> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// SeaFloor and the stand-ins keep their state in statics, which outlive a test.
		SeaFloor.wxApi = null;
		SeaFloor.mBound = false;
		SeaFloor.midasInited = false;
		SeaFloor.midasPay = false;
		SeaFloor.openID = SeaFloor.accessToken = SeaFloor.payToken = null;
		SeaFloor.locationManager = null;
		SeaFloor.locationListener = null;
		// After the logout and the cleared account map, no platform is signed in and none can sign
		// in until a test adds an account.
		WGPlatform.WGLogout();
		WGPlatform.accounts.clear();
		// calls is static too, so entries from the previous test would otherwise leak into this
		// one's assertions.
		ShadowSeaFloor.calls.clear();
	}

	private SeaFloor launch() {
		controller = Launcher.start();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registers an installed package. SeaFloor reads its SUPPORT_API meta-data as WeChat's support
	 * level: 0x21020001 allows scene 1 sharing while 0x21020000 does not, and 0x22000001 makes
	 * payLogin pick WeChat while 0x22000000 sends it to QQ.
	 */
	private void install(String packageName, int wxSupportApi) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putInt(WXAPIFactory.SUPPORT_API, wxSupportApi);
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Adds an account that signs in on platform. pf and pf_key are built from openId, so the open
	 * id qq-open yields pf-qq-open and key-qq-open in the payLogined lines.
	 */
	private static void account(int platform, String openId, int tokenType, String token) {
		LoginRet ret = new LoginRet();
		ret.open_id = openId;
		ret.tokens.put(tokenType, token);
		ret.pf = "pf-" + openId;
		ret.pf_key = "key-" + openId;
		WGPlatform.accounts.put(platform, ret);
	}

	/** QQ and WeChat installed, each with an account that signs in. */
	private void bothPlatforms(int wxSupportApi) {
		// The caller chooses WeChat's support level because payLogin picks between the two
		// platforms on it.
		install(WXAPIFactory.PACKAGE, wxSupportApi);
		install(Tencent.PACKAGE, 0);
		account(WeGame.WXPLATID, "wx-open", 3, "wx-token");
		account(WeGame.QQPLATID, "qq-open", 2, "qq-token");
	}

	private static void login(EPlatform platform) {
		// Idling after WGLogin lets whatever the login queued on the main thread run before the
		// test asserts.
		WGPlatform.WGLogin(platform);
		idle();
	}

	@Test
	public void launchKeepsScreenOnStartsAndBindsPushServiceAndTriesLocalLogin() {
		// Set before launch so the test can see the failed local login clear it.
		SeaFloor.midasPay = true;
		SeaFloor activity = launch();

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The start, then the bind, which Robolectric lists among started services too.
		assertEquals(2, shadowOf(app).getAllStartedServices().size());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.welrolix.service.PushService", started.getAction());
		assertEquals(app.getPackageName(), started.getPackage());
		assertTrue(SeaFloor.mBound);
		// Launch marks the user as on game, and that flag keeps PushService from posting notices.
		assertTrue(NotifycationMgr.isUserOngame());
		// The local login found no record, so MsdkCallback cancelled the pending pay.
		assertFalse(SeaFloor.midasPay);
		assertEquals(activity, SeaFloor.getJavaActivity());
	}

	@Test
	public void launchLeavesRunningPushServiceAlone() {
		// Listing PushService as already running makes launch skip the start and only bind.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PushService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		launch();
		// Robolectric lists the bind among started services: here it is the only one.
		assertEquals(1, shadowOf(app).getAllStartedServices().size());
		assertTrue(SeaFloor.mBound);
	}

	@Test
	public void pushControlReachesServiceOnlyWhileBound() {
		launch();
		// 43200 is accepted as the time left. 43201 and 0 raise the time error and 1 clears it, so
		// the accepted range runs from 1 to 43200.
		SeaFloor.setRecoverNotification(43200);
		idle();
		assertEquals(43200, NotifycationMgr.getTimeLeft());
		assertFalse(NotifycationMgr.isTimeError());
		// Setting the countdown also clears the on-game flag that launch set.
		assertFalse(NotifycationMgr.isUserOngame());

		SeaFloor.setRecoverNotification(43201);
		idle();
		assertTrue(NotifycationMgr.isTimeError());
		SeaFloor.setRecoverNotification(1);
		idle();
		assertFalse(NotifycationMgr.isTimeError());
		SeaFloor.setRecoverNotification(0);
		idle();
		assertTrue(NotifycationMgr.isTimeError());

		SeaFloor.sendNotificationswitch(false);
		idle();
		assertFalse(NotifycationMgr.isSwitchOn());
		SeaFloor.sendNotificationswitch(true);
		idle();
		assertTrue(NotifycationMgr.isSwitchOn());

		// With mBound false neither call reaches the service. The switch stays on, and the time
		// left keeps the 0 it had before.
		SeaFloor.mBound = false;
		SeaFloor.sendNotificationswitch(false);
		SeaFloor.setRecoverNotification(600);
		idle();
		assertTrue(NotifycationMgr.isSwitchOn());
		assertEquals(0, NotifycationMgr.getTimeLeft());
	}

	@Test
	public void copyTextPutsTextOnClipboard() {
		launch();
		SeaFloor.copyText("invite 1234");
		idle();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	private static Location fix(String provider, double longitude, double latitude) {
		Location location = new Location(provider);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		return location;
	}

	@Test
	public void getLocationReportsFirstFixOnceAndStops() {
		launch();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// getLocation needs a last known fix before it starts listening, but that fix is never
		// reported itself: only 121.5, 31.2 arrives below.
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1, 2));
		SeaFloor.getLocation();
		idle();
		shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 121.5, 31.2));
		idle();
		// The first update was reported with code 0 and the listener was then removed, so this
		// second update is dropped.
		shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 0, 0));
		idle();
		assertEquals(Collections.singletonList("location 0 121.5 31.2"), ShadowSeaFloor.calls);
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void getLocationFallsBackToGpsAndNeedsALastKnownLocation() {
		launch();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With no last known fix on either provider, no listener is registered.
		SeaFloor.getLocation();
		idle();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

		// A GPS fix alone makes getLocation listen on GPS and not on the network provider. Nothing
		// is reported until an update arrives.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1, 2));
		SeaFloor.getLocation();
		idle();
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
		assertTrue(ShadowSeaFloor.calls.isEmpty());
	}

	@Test
	public void qqShareReachesQqAndReportsCompletion() {
		launch();
		// QQ is not installed yet, so this share does nothing and reports nothing.
		SeaFloor.ShareAPP("come play", "Sea Floor", "http://example.com/s", "http://example.com/i.png", "SeaFloor", "invite");
		idle();
		assertTrue(ShadowSeaFloor.calls.isEmpty());

		install(Tencent.PACKAGE, 0);
		SeaFloor.ShareAPP("come play", "Sea Floor", "http://example.com/s", "http://example.com/i.png", "SeaFloor", "invite");
		idle();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Tencent.PACKAGE, sent.getPackage());
		assertEquals(1, sent.getIntExtra("req_type", 0));
		assertEquals("Sea Floor", sent.getStringExtra("title"));
		assertEquals("come play", sent.getStringExtra("summary"));
		assertEquals("http://example.com/s", sent.getStringExtra("targetUrl"));
		assertEquals("http://example.com/i.png", sent.getStringExtra("imageUrl"));
		assertEquals("SeaFloor", sent.getStringExtra("appName"));
		// Success shows a toast and reports the share type with way 1 for QQ, while WeChat shares
		// report way 2.
		assertEquals("QQ分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("shared invite 1"), ShadowSeaFloor.calls);
	}

	@Test
	public void weChatShareSendsWebpageAndAnswerReportsSuccess() {
		// Installed before launch. This support level allows scene 1, which the share below asks
		// for.
		install(WXAPIFactory.PACKAGE, 0x21020001);
		launch();
		SeaFloor.shareToWX("come play", "Sea Floor", "http://example.com/s", "invite", 1);
		idle();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(WXAPIFactory.PACKAGE, sent.getPackage());
		assertEquals("http://example.com/s", sent.getStringExtra("webpageUrl"));
		assertEquals("come play", sent.getStringExtra("title"));
		// The first argument fills both the title and the description.
		assertEquals("come play", sent.getStringExtra("description"));
		// thumbData is PNG-encoded: its first bytes are the start of the PNG signature.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' },
				Arrays.copyOf(sent.getByteArrayExtra("thumbData"), 4));
		// The transaction identifies this request, and an answer must echo it to count.
		assertTrue(sent.getStringExtra("transaction").startsWith("webpage"));
		assertEquals(1, sent.getIntExtra("scene", -1));

		// An errCode of -2 and a success for transaction other1 are both ignored. Only errCode 0
		// with the matching transaction reports the share.
		Intent answer = new Intent().putExtra("wx_callback", "onResp").putExtra("wx_errCode", -2)
				.putExtra("wx_transaction", sent.getStringExtra("transaction"));
		controller.newIntent(answer);
		controller.newIntent(new Intent(answer).putExtra("wx_errCode", 0).putExtra("wx_transaction", "other1"));
		idle();
		assertTrue(ShadowSeaFloor.calls.isEmpty());
		controller.newIntent(new Intent(answer).putExtra("wx_errCode", 0));
		idle();
		assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("shared invite 2"), ShadowSeaFloor.calls);
	}

	@Test
	public void weChatShareNeedsWeChatAndTimelineSupport() {
		launch();
		SeaFloor.shareToWX("come play", "Sea Floor", "http://example.com/s", "invite", 0);
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		install(WXAPIFactory.PACKAGE, 0x21020000);
		// 0x21020000 is too low for scene 1, but scene 0 still goes out.
		SeaFloor.shareToWX("come play", "Sea Floor", "http://example.com/s", "invite", 1);
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		SeaFloor.shareToWX("come play", "Sea Floor", "http://example.com/s", "invite", 0);
		idle();
		assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("scene", -1));
	}

	@Test
	public void payLoginWithRecordSendsSessionOfEachPlatformAndInitsMidasOnce() {
		bothPlatforms(0);
		launch();
		login(EPlatform.ePlatform_Weixin);
		// Signing in alone reports nothing to the game; only payLogin sends the session.
		assertTrue(ShadowSeaFloor.calls.isEmpty());
		SeaFloor.payLogin();
		idle();
		// Cookie type 2 marks WeChat. Its pay token arrives as an empty string, hence the two
		// spaces.
		assertEquals(Collections.singletonList("payLogined 2 wx-open wx-token  pf-wx-open key-wx-open"),
				ShadowSeaFloor.calls);
		assertEquals("wc_actoken", SeaFloor.sessionType);
		assertEquals("hy_gameid", SeaFloor.sessionId);
		// Midas is initialised with the open id of the first platform to pay-login.
		APMidasBaseRequest init = APMidasPayAPI.initRequest;
		assertEquals("wx-open", init.openId);

		ShadowSeaFloor.calls.clear();
		WGPlatform.WGLogout();
		login(EPlatform.ePlatform_QQ);
		SeaFloor.payLogin();
		idle();
		assertEquals(Collections.singletonList("payLogined 1 qq-open qq-token qq-token pf-qq-open key-qq-open"),
				ShadowSeaFloor.calls);
		assertEquals("kp_actoken", SeaFloor.sessionType);
		assertEquals("openid", SeaFloor.sessionId);
		// The same request object is still held, so the second payLogin did not init Midas again.
		assertEquals(init, APMidasPayAPI.initRequest);
	}

	@Test
	public void payLoginWithoutRecordLogsInWithWeChatOrElseQq() {
		// With no sign-in record, payLogin logs in by itself and picks WeChat when its support
		// level is high enough.
		bothPlatforms(0x22000001);
		launch();
		SeaFloor.payLogin();
		idle();
		assertEquals(EPlatform.ePlatform_Weixin, SeaFloor.getPlatform());
		assertEquals(Collections.singletonList("payLogined 2 wx-open wx-token  pf-wx-open key-wx-open"),
				ShadowSeaFloor.calls);

		ShadowSeaFloor.calls.clear();
		WGPlatform.WGLogout();
		// Reinstalling WeChat one level lower makes payLogin fall back to QQ.
		install(WXAPIFactory.PACKAGE, 0x22000000);
		SeaFloor.payLogin();
		idle();
		assertEquals(EPlatform.ePlatform_QQ, SeaFloor.getPlatform());
		assertEquals(Collections.singletonList("payLogined 1 qq-open qq-token qq-token pf-qq-open key-qq-open"),
				ShadowSeaFloor.calls);
	}

	@Test
	public void payLoginThatFailsCancelsThePay() {
		// QQ is installed but has no account, so its login fails and leaves no platform.
		install(Tencent.PACKAGE, 0);
		launch();
		SeaFloor.payLogin();
		idle();
		assertFalse(SeaFloor.midasPay);
		assertEquals(EPlatform.ePlatform_None, SeaFloor.getPlatform());
		assertTrue(ShadowSeaFloor.calls.isEmpty());
	}

	@Test
	public void doPaySendsGoodsRequestAndReportsOnlyPaidAnswers() {
		bothPlatforms(0);
		launch();
		login(EPlatform.ePlatform_Weixin);
		SeaFloor.doPay("http://example.com/order");
		idle();
		// The goods request carries the WeChat session, with token type 1, zone 1 and the wechat
		// pay channel.
		APMidasGoodsRequest request = (APMidasGoodsRequest) APMidasPayAPI.payRequest;
		assertEquals("wx-open", request.openId);
		assertEquals("wx-token", request.openKey);
		assertEquals("hy_gameid", request.sessionId);
		assertEquals("wc_actoken", request.sessionType);
		assertEquals("1", request.zoneId);
		assertEquals("pf-wx-open", request.pf);
		assertEquals("key-wx-open", request.pfKey);
		assertEquals(1, request.tokenType);
		assertEquals("http://example.com/order", request.goodsTokenUrl);
		assertEquals("wechat", request.mpInfo.payChannel);
		// The pay was answered unpaid, and an unpaid answer is not reported to the game.
		assertTrue(ShadowSeaFloor.calls.isEmpty());

		// The next pay succeeds with 60, which is reported as return code 0 and 60.
		APMidasPayAPI.payNextWith(60);
		SeaFloor.doPay("http://example.com/order");
		idle();
		assertEquals(Collections.singletonList("paid 0 60"), ShadowSeaFloor.calls);

		WGPlatform.WGLogout();
		login(EPlatform.ePlatform_QQ);
		SeaFloor.doPay("http://example.com/order");
		idle();
		assertNull(APMidasPayAPI.payRequest.mpInfo.payChannel);
	}

	@Test
	public void doPayWithoutLoginStartsPayLogin() {
		install(Tencent.PACKAGE, 0);
		account(WeGame.QQPLATID, "qq-open", 2, "qq-token");
		launch();
		// Midas finds no open id and asks for a login, so doPay ends in payLogin's QQ login and
		// its report.
		SeaFloor.doPay("http://example.com/order");
		idle();
		assertEquals(Collections.singletonList("payLogined 1 qq-open qq-token qq-token pf-qq-open key-qq-open"),
				ShadowSeaFloor.calls);
	}

	@Test
	public void wakeUpByAnotherAccountLogsOut() {
		install(Tencent.PACKAGE, 0);
		account(WeGame.QQPLATID, "qq-open", 2, "qq-token");
		launch();
		login(EPlatform.ePlatform_QQ);
		// A wake-up for the signed-in open id keeps the session; a wake-up for any other open id
		// logs out.
		controller.newIntent(new Intent().putExtra(WGPlatform.WAKEUP_OPEN_ID, "qq-open"));
		assertEquals(EPlatform.ePlatform_QQ, SeaFloor.getPlatform());
		controller.newIntent(new Intent().putExtra(WGPlatform.WAKEUP_OPEN_ID, "someone-else"));
		assertEquals(EPlatform.ePlatform_None, SeaFloor.getPlatform());
	}

	@Test
	public void wakeUpFlagsThatKeepOrEndTheSession() {
		install(Tencent.PACKAGE, 0);
		account(WeGame.QQPLATID, "qq-open", 2, "qq-token");
		launch();
		login(EPlatform.ePlatform_QQ);
		MsdkCallback callback = new MsdkCallback();
		WakeupRet ret = new WakeupRet();
		// Flags 0, 3002 and 3004 keep the QQ session; only 3001 below ends it.
		for (int flag : new int[] { 0, 3002, 3004 }) {
			ret.flag = flag;
			callback.OnWakeupNotify(ret);
			assertEquals(EPlatform.ePlatform_QQ, SeaFloor.getPlatform());
		}
		ret.flag = 3001;
		callback.OnWakeupNotify(ret);
		assertEquals(EPlatform.ePlatform_None, SeaFloor.getPlatform());
	}

	@Test
	public void msdkTestLogsInToInstalledPlatformOrLogsOut() {
		install(Tencent.PACKAGE, 0);
		account(WeGame.WXPLATID, "wx-open", 3, "wx-token");
		account(WeGame.QQPLATID, "qq-open", 2, "qq-token");
		launch();
		// Argument 2 logs into QQ with a toast. Argument 3 logs into WeChat, but only once WeChat
		// is installed. 4 changes nothing, and 1 logs out.
		SeaFloor.msdkTest(2);
		idle();
		assertEquals("Msdk login qq", ShadowToast.getTextOfLatestToast());
		assertEquals(EPlatform.ePlatform_QQ, SeaFloor.getPlatform());
		SeaFloor.msdkTest(3);
		idle();
		assertEquals(EPlatform.ePlatform_QQ, SeaFloor.getPlatform());
		install(WXAPIFactory.PACKAGE, 0);
		SeaFloor.msdkTest(3);
		idle();
		assertEquals(EPlatform.ePlatform_Weixin, SeaFloor.getPlatform());
		SeaFloor.msdkTest(4);
		idle();
		assertEquals(EPlatform.ePlatform_Weixin, SeaFloor.getPlatform());
		SeaFloor.msdkTest(1);
		idle();
		assertEquals(EPlatform.ePlatform_None, SeaFloor.getPlatform());
	}

	/** Stands in for the device's memory figures, which Robolectric's ActivityManager lacks. */
	@Implements(ActivityManager.class)
	public static class ShadowMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			// These figures are fixed. getMemoryInfo adds dalvikPss 300 and nativePss 200 into
			// TotalPss 500 and passes the dirty figures 120 and 40 through unchanged.
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPss = 300;
			info.nativePss = 200;
			info.dalvikPrivateDirty = 120;
			info.dalvikSharedDirty = 40;
			return new Debug.MemoryInfo[] { info };
		}
	}

	@Test
	@Config(shadows = ShadowMemory.class)
	public void appAndDeviceInfo() {
		launch();
		assertEquals("1.0", SeaFloor.getVersionString());
		assertEquals(1, SeaFloor.getVersionCode());
		assertEquals("" + Build.MODEL, SeaFloor.getDeviceModel());
		assertEquals("Android " + Build.VERSION.RELEASE, SeaFloor.getOsVersion());
		assertEquals("TotalPss:500\nTotalPrivateDirty:120\nTotalSharedDirty:40", SeaFloor.getMemoryInfo());

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("358240051111110");
		shadowOf(phone).setSubscriberId("460001234567890");
		assertEquals("358240051111110", SeaFloor.getIMEI());
		assertEquals("460001234567890", SeaFloor.getIMSI());
		String mac = ((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
				.getMacAddress();
		// The hardware serial is the MD5 of the IMEI, the Wi-Fi MAC and the lowercased
		// brand/model, joined with nothing in between.
		assertEquals(DeviceInfo.md5("358240051111110" + mac + (Build.BRAND + "/" + Build.MODEL).toLowerCase()),
				SeaFloor.getHardwareSerialNumber());

		PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Without the requested permissions, IMEI and IMSI come back as empty strings.
		self.requestedPermissions = new String[0];
		assertEquals("", SeaFloor.getIMEI());
		assertEquals("", SeaFloor.getIMSI());
	}

	@Test
	public void md5PadsEachByteAndSignatureHashDoesNot() {
		launch();
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", DeviceInfo.md5(""));
		// A null input gives an empty string rather than a hash.
		assertEquals("", DeviceInfo.md5(null));

		PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		self.signatures = null;
		assertEquals("", SeaFloor.getSignature());
		self.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		// There are only 31 hex digits for a 16-byte hash, because unlike md5 the signature hash
		// writes a byte below 0x10 as a single digit.
		assertEquals("9a28646c252a3d14218228974e1f567", SeaFloor.getSignature());
	}

	@Test
	public void quitGameKillsTheProcessAndRestartSchedulesRelaunch() {
		launch();
		SeaFloor.quitGame();
		// Robolectric records the kill of the process's own pid rather than carrying it out.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		SecurityManager previous = System.getSecurityManager();
		// restart ends with System.exit(0). Throwing from checkExit turns that into an exception
		// the test can catch, instead of the JVM exiting. checkPermission allows everything else,
		// including putting the previous manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			SeaFloor.restart();
			throw new AssertionError("restart did not exit");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Before exiting, restart set an RTC alarm that relaunches SeaFloor.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals(SeaFloor.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
