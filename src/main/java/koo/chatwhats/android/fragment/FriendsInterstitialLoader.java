/*
 * Runnable that FriendsFragment posts three seconds after its view is built; it assigns a new
 * interstitial to the fragment and starts loading it, printing any exception, so the fragment's
 * isLoaded() check decides whether the ad ever shows.
 */
package koo.chatwhats.android.fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class FriendsInterstitialLoader implements Runnable {
	final FriendsFragment fragment;

	FriendsInterstitialLoader(FriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.interstitialAd = new InterstitialAd(fragment.getActivity());
			fragment.interstitialAd.setAdUnitId("YOUR_FRIENDS_INTERSTITIAL_AD_UNIT_ID");
			// Create ad request
			AdRequest adRequest = new AdRequest.Builder().build();
			// Begin loading your interstitial
			fragment.interstitialAd.loadAd(adRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
