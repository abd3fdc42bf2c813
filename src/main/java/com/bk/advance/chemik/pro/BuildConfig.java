package com.bk.advance.chemik.pro;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
