// Stand-in for Google's ads SDK (not served): the banner size constant.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
