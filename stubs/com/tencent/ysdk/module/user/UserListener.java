// Stand-in for Tencent YSDK: the sign-in observer.
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnRelationNotify(UserRelationRet ret);

	void OnWakeupNotify(WakeupRet ret);
}
