package com.brimevex.vsmode;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
