package com.norneto.xiuyixiu;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
