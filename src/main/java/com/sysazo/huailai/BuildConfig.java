package com.sysazo.huailai;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
