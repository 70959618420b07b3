package com.altefen.iptvStreamer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
