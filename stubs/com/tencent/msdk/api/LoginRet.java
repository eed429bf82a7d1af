// Stand-in for Tencent MSDK (sign-in): a login record.
package com.tencent.msdk.api;

import java.util.HashMap;
import java.util.Map;

public class LoginRet {
	public int flag = -1;
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
	/** Tokens by type. */
	public Map<Integer, String> tokens = new HashMap<Integer, String>();

	public String getTokenByType(int type) {
		return tokens.get(type);
	}

	void copyTo(LoginRet ret) {
		ret.flag = flag;
		ret.platform = platform;
		ret.open_id = open_id;
		ret.pf = pf;
		ret.pf_key = pf_key;
		ret.tokens = new HashMap<Integer, String>(tokens);
	}
}
