package com.zalvirex.iconpopbrand;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
