// Stand-in for Tencent Midas (billing): a pay result.
package com.tencent.midas.api;

public class APMidasResponse {
	public int resultCode;
	public int realSaveNum;
}
