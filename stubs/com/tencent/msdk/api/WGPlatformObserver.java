// Stand-in for Tencent MSDK (sign-in): the game's observer.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);

	void OnRelationNotify(RelationRet relationRet);

	void OnWakeupNotify(WakeupRet ret);

	String OnCrashExtMessageNotify();
}
