/*
 * Receives MSDK platform notifications. It routes login results to SeaFloor's payLogined or
 * payCannel, and turns wake-up results into a logout. Relation notifications are ignored, and the
 * crash callback supplies no extra text.
 */
package com.brinodex.seafloor;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;

public class MsdkCallback implements WGPlatformObserver {
    MsdkCallback() {

    }
    @Override
    public void OnLoginNotify(LoginRet ret) {
        // Only flag 0 leads to payLogined; every other flag, listed or not, ends in payCannel.
        switch(ret.flag){
            case 0://登陆成功
                SeaFloor.payLogined();
                break;
            case -2://第三方异常错误
                SeaFloor.payCannel();
                break;
            case 1002://用户取消授权
                SeaFloor.payCannel();
                break;
            case 1003: //第三方错误，返回值有错误信息
                SeaFloor.payCannel();
                break;
            case 2001://注册失败
            case 2002://注册超时
            case 2000://需要注册
                SeaFloor.payCannel();
                break;
            case 2004://被封号
                SeaFloor.payCannel();
                break;
            default:
                SeaFloor.payCannel();
                break;
        }
    }

    @Override
    public void OnRelationNotify(RelationRet relationRet) {

    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        // Flags 0, 3002 and 3004 leave the session alone; any other flag calls WGLogout, whichever
        // branch below it takes.
        if(ret.flag != 0&&3004!=ret.flag&&3002!=ret.flag)
        {
            if(ret.flag == 3003){
                //首先清理原来账户
                WGPlatform.WGLogout();
            } else if(ret.flag == 3001) {
            	WGPlatform.WGLogout();
            } else{
            	WGPlatform.WGLogout();
            }
        }
    }

	@Override
	public String OnCrashExtMessageNotify() {
		// Gives the crash notification an empty extra message.
		return "";
	}
}
