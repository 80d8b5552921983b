package javax.microedition.midlet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cl.activity40.AdunionIns;

import com.freeworld.unions.JoyBannerAdPosition;

/**
 * A MIDlet is the Android Activity: onCreate starts it, onPause pauses it and onDestroy destroys
 * it, with the ad service following the same life cycle.
 */
public abstract class MIDlet extends Activity {

	public static Context context;

	/** The MIDlet last created; the static menu actions below act on it. */
	private static MIDlet running;

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		running = this;
		AdunionIns.GetInstance(this);
		startApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdunionIns.GetInstance(this).ResumeAd();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseApp();
	}

	@Override
	protected void onDestroy() {
		destroyApp(true);
		AdunionIns.GetInstance(this).DestroyAd();
		super.onDestroy();
	}

	public void notifyDestroyed() {
		finish();
	}

	public static void moreGame() {
		AdunionIns.GetInstance(running).ShowAds("more");
	}

	public static void gameShowBanner() {
		AdunionIns.GetInstance(running).ShowBannerAd(JoyBannerAdPosition.POS_LEFT_TOP);
	}

	/** Opens the game's store page so the player can rate it; without a store app nothing happens. */
	public static void gameDetail() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + running.getPackageName()));
		try {
			running.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app on this device.
		}
	}
}
