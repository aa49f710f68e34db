package com.ixvotec.dinomatchandpop;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
