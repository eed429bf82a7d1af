/*
 * Records each native callback SeaFloor makes as one space-joined line in calls, kept in call
 * order, and tests compare these lines against expected lists. Because calls is static, tests
 * clear it before each run.
 */
package com.brinodex.seafloor;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stands in for the game's native library: records the calls SeaFloor makes into it. */
@Implements(SeaFloor.class)
public class ShadowSeaFloor extends ShadowActivity {
	static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected void appSharedCallback(String sharedType, int sharedWay) {
		calls.add("shared " + sharedType + " " + sharedWay);
	}

	@Implementation
	protected void payLoginedCallback(int cookieType, String openID, String accessToken, String payToken, String pf,
			String pfKey) {
		// Arguments are joined with single spaces, so an empty payToken shows up as two adjacent
		// spaces.
		calls.add("payLogined " + cookieType + " " + openID + " " + accessToken + " " + payToken + " " + pf + " " + pfKey);
	}

	@Implementation
	protected void getLocationCallback(int code, double longitude, double latitude) {
		calls.add("location " + code + " " + longitude + " " + latitude);
	}

	@Implementation
	protected void midasPayCallback(int retCode, int saveNum) {
		calls.add("paid " + retCode + " " + saveNum);
	}
}
