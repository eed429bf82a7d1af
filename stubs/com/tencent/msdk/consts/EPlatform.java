// Stand-in for Tencent MSDK (sign-in): the platforms, numbered as WeGame's ids.
package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

public enum EPlatform {
	ePlatform_None(0), ePlatform_Weixin(WeGame.WXPLATID), ePlatform_QQ(WeGame.QQPLATID);

	public final int value;

	EPlatform(int value) {
		this.value = value;
	}

	public static EPlatform getEnum(int value) {
		for (EPlatform p : values()) {
			if (p.value == value) {
				return p;
			}
		}
		return ePlatform_None;
	}
}
