// Stand-in for Tencent MSDK (sign-in): a friends query result; nothing here fills it.
package com.tencent.msdk.remote.api;

public class RelationRet {
}
