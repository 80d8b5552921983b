// Stand-in for the ad SDK com.freeworld.unions, which is not rebuilt here: it shows no ad.
package com.freeworld.unions;

/** Where a banner would sit on the screen. */
public enum JoyBannerAdPosition {
	POS_LEFT_TOP, POS_RIGHT_TOP, POS_LEFT_BOTTOM, POS_RIGHT_BOTTOM
}
