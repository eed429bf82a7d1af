/*
 * Defines WX_APP_ID as one public static string constant, shared across the package.
 */
package com.brinodex.seafloor;

public class Constants {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
