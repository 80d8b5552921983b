/*
 * Wraps one shared JoyAd object and one JoyBannerAd banner behind a lazily built singleton tied to
 * the Activity passed on first use. Construction initialises the ad library with that Activity,
 * banner work is posted to its UI thread, and DestroyAd tears both down and clears the singleton
 * so the next GetInstance builds and initialises a fresh one.
 */
package cl.activity40;

import android.app.Activity;

import com.freeworld.unions.JoyAd;
import com.freeworld.unions.JoyBannerAd;
import com.freeworld.unions.JoyBannerAdPosition;

public class AdunionIns {
	
	private static AdunionIns mInstanceAdunion = null;
	private JoyAd mAd = null;
	private Activity mAdAct = null;
	private boolean mIsBannerInited = false;
	private JoyBannerAd mBanner = null;
	private boolean mIsAdInit = false;
	private JoyBannerAdPosition mShowPosition = JoyBannerAdPosition.POS_LEFT_TOP;
	private boolean mInitBanner = false;
	
	/**
	 * The Activity argument is used only when no instance exists yet; later calls return the
	 * existing instance unchanged.
	 */
	public static AdunionIns GetInstance(Activity act){
		if(mInstanceAdunion == null){
		 mInstanceAdunion = new AdunionIns(act);
		}
		return mInstanceAdunion;
	}
	
	private AdunionIns(Activity act){
			if(!mIsAdInit){
				
				mIsAdInit = true;
				if(mAd == null){
					mAd = new JoyAd();
				}
				
				this.mAdAct = act;
				mAd.initAd(mAdAct);
				if(mBanner == null){
					mBanner = new JoyBannerAd();
				}
			}
	}
	
	public void InitAds(){
		
	}
	
	/**
	 * A changed position sets a flag so the runnable re-creates the banner at the new spot; the
	 * runnable reads the fields when it runs on the UI thread, not when it is posted.
	 */
	public void ShowBannerAd(JoyBannerAdPosition pos){
		if(!mShowPosition.equals(pos)){
			mInitBanner = true;
		}
		mShowPosition = pos;
		mAdAct.runOnUiThread(new Runnable() {
            public void run() {
            	if(mBanner != null && (!mIsBannerInited || mInitBanner)){
            		mBanner.initBannerAd(mAdAct, mShowPosition);
            		mIsBannerInited = true;
            		mInitBanner = false;
            	}
            	if(mBanner != null && mInstanceAdunion != null){
    				mBanner.showBannerAd();
    			}
            }
        });
	}
	
	public void CloseBannerAd(){
		if(mBanner != null && mInstanceAdunion != null){
			mBanner.closeBannerAd();
		}
	}
	
	public void ShowAds(String adpoint){
		if(mInstanceAdunion != null && mAd != null){
			mAd.showAd(adpoint);
		}
	}
	
	public void ResumeAd(){
		if(mInstanceAdunion != null && mAd != null){
			mAd.resumeAd(mAdAct);
		}
		
	}
	public void DestroyAd(){
		if(mInstanceAdunion != null && mAd != null){
			mAd.destroyAd();
		}
		if(mInstanceAdunion != null && mBanner != null){
			mBanner.destroyBannerAd();
		}
		mInstanceAdunion = null;
		mAdAct = null;
		mIsBannerInited = false;
		mShowPosition = JoyBannerAdPosition.POS_LEFT_TOP;
		
		mBanner = null;
		mAd = null;
		mIsAdInit = false;
	}
	
	/**
	 * Creates a JoyAd without calling initAd when none exists, for example after DestroyAd has
	 * cleared it.
	 */
	public boolean haveSupportAd(){
		if(mAd == null){
			mAd = new JoyAd();
		}
		return mAd.haveSupportAd();
	}
	
    public int getSwitchTime() {
    	if(mAd == null){
			mAd = new JoyAd();
		}
    	return mAd.getSwitchTime();
    }
}
