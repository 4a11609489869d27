package com.zentadex.swdy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
