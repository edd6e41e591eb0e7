package com.tellano.yhbang;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
