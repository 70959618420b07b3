package biz.altefen.components;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
