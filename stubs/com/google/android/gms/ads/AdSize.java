// Stand-in for the Google Mobile Ads SDK's AdSize, not the SDK.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize("BANNER");

	private final String name;

	private AdSize(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
