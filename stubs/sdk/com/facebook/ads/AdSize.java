package com.facebook.ads;

/** Stand-in for Audience Network's banner sizes (stubs/). */
public enum AdSize {
	BANNER_HEIGHT_50
}
