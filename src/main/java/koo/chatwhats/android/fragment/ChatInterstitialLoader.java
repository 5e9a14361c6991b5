/*
 * Runnable that ChatFragment posts with a delay; it assigns a new interstitial to the fragment and
 * starts loading it, printing any exception, so the fragment's isLoaded() check decides whether
 * the ad ever shows.
 */
package koo.chatwhats.android.fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class ChatInterstitialLoader implements Runnable {
	final ChatFragment fragment;

	ChatInterstitialLoader(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.interstitialAd = new InterstitialAd(fragment.getActivity());
			fragment.interstitialAd.setAdUnitId("YOUR_CHAT_INTERSTITIAL_AD_UNIT_ID");
			// Create ad request
			AdRequest adRequest = new AdRequest.Builder().build();
			// Begin loading your interstitial
			fragment.interstitialAd.loadAd(adRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
