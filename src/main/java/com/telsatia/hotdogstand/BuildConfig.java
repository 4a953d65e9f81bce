package com.telsatia.hotdogstand;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
