// Stand-in for the ad SDK com.freeworld.unions, which is not rebuilt here: it shows no ad.
package com.freeworld.unions;

import android.app.Activity;

/** Keeps whether a banner would be shown, and where, but shows nothing. */
public class JoyBannerAd {

	private JoyBannerAdPosition position;
	private boolean shown;

	public void initBannerAd(Activity activity, JoyBannerAdPosition position) {
		this.position = position;
	}

	public void showBannerAd() {
		shown = true;
	}

	public void closeBannerAd() {
		shown = false;
	}

	public void destroyBannerAd() {
		shown = false;
		position = null;
	}
}
