// Stand-in for Tencent Midas (billing): the fields of a pay request.
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
	public String offerId;
	public String openId;
	public String openKey;
	public String sessionId;
	public String sessionType;
	public String zoneId;
	public String pf;
	public String pfKey;
	public MPInfo mpInfo = new MPInfo();

	public static class MPInfo {
		public String payChannel;
	}
}
