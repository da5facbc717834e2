package com.pellavan.beforeandafter;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
