package com.facebook.ads;

/** Stand-in for an Audience Network ad (stubs/): its placement. */
public interface Ad {
	String getPlacementId();
}
