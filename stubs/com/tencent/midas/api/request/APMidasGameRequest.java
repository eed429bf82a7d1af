// Stand-in for Tencent Midas (billing): the request that sets Midas up.
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
