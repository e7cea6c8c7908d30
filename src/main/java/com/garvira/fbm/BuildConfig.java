package com.garvira.fbm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
