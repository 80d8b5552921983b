// Stand-in for the ad SDK com.freeworld.unions, which is not rebuilt here: it shows no ad.
package com.freeworld.unions;

import android.app.Activity;

public class JoyAd {

	public void initAd(Activity activity) {
	}

	public void showAd(String adPoint) {
	}

	public void resumeAd(Activity activity) {
	}

	public void destroyAd() {
	}

	/** There is no ad service here. */
	public boolean haveSupportAd() {
		return false;
	}

	public int getSwitchTime() {
		return 0;
	}
}
