package com.dallara.makemoney1;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
