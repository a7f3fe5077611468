package com.mivevan.liftmaster;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
