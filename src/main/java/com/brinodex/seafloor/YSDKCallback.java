/*
 * Receives YSDK login, wakeup, crash-report and payment callbacks once registered as their
 * listener, turns login results into calls on static SeaFloor methods, and logs the user out on
 * some wakeup flags; relation and payment notifications do nothing.
 */
package com.brinodex.seafloor;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKCallback implements UserListener, BuglyListener, PayListener{


    // 1.实现登录回调接口setUserListenner
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        // Only flag 0 goes to SeaFloor.payLogined; any nonzero flag calls SeaFloor.payCannel
        // instead.
        switch (ret.flag) {
            case 0:
                SeaFloor.payLogined();
                break;
            default:
                SeaFloor.payCannel();
                break;
        }
    }

    // 2. 实现查询相关QQ好友是否也玩游戏的回调接口
    @Override
    public void OnRelationNotify(UserRelationRet ret) {

    }

    // 3. 实现游戏回流拉起时的回调接口
    @Override
    public void OnWakeupNotify(WakeupRet ret) {

        //  拉起消息：3302、3303 不处理，其余登出
        if (3302 != ret.flag && ret.flag != 3303) {
            // Flag 3301 and every other flag that passed the 3302/3303 check end in the same
            // YSDKApi.logout call.
            if (ret.flag == 3301) {
                YSDKApi.logout();
            } else {
                // 应用不做处理，游戏登出
                YSDKApi.logout();
            }
        }
    }

    // 4. 实现游戏bugly附加消息的回调
    @Override
    public String OnCrashExtMessageNotify(){
        return "";
    }
    @Override
    public byte[] OnCrashExtDataNotify(){
        return null;
    }

    @Override
    public void OnPayNotify(PayRet ret) {

    }
}
