// Stand-in for Tencent Midas (billing): a request to buy goods.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
	public int tokenType;
	public String goodsTokenUrl;
}
