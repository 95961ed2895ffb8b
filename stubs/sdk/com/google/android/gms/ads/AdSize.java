package com.google.android.gms.ads;

/** Stand-in for AdMob's banner sizes (stubs/): g, the smart banner (full width, auto height). */
public final class AdSize {
	public static final AdSize g = new AdSize(-1, -2);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
