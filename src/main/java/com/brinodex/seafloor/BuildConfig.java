package com.brinodex.seafloor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
