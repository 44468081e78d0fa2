package com.taltaria.tvschedule;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
