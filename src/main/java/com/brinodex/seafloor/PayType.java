/*
 * Distinct integer codes for payment channels, numbered 0 to 6, with NONE as 0.
 */
package com.brinodex.seafloor;

public class PayType {
    public static final int NONE = 0;
    public static final int MI = 1;
    public static final int TENCENT_SMS = 2;
    public static final int MOBILE_MM = 3;
    public static final int MOBILE_HE = 4;
    public static final int UNICOM = 5;
    public static final int TELECOM = 6;
}
