/*
 * Creates an optional banner ad view, starts loading it while hidden and inserts it into a
 * supplied layout, after which setVisibilty switches it between visible and gone. In test mode the
 * emulator and the given device are added as test devices on the request.
 */
package in.moregames.buildit;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMob 
{
	public AdView mAdView=null;
	public AdMob(Activity currentActivity,  RelativeLayout relativeLayout,RelativeLayout.LayoutParams adParam,String adMobId,Boolean isTestMode,String testDevice,Boolean bannerAvailable) {
		// Call setVisibilty only if bannerAvailable was true; otherwise mAdView stays null.
		if(bannerAvailable)
		{
			mAdView = new AdView(currentActivity, AdSize.BANNER,adMobId);
			AdRequest request = new AdRequest();
			if(isTestMode)
			{
				request.addTestDevice(AdRequest.TEST_EMULATOR);
				request.addTestDevice(testDevice);
			}
			mAdView.loadAd(request);
			mAdView.setVisibility(View.GONE);
			// The layout must already hold at least one child, since adding at index 1 to an empty
			// layout is out of range.
			relativeLayout.addView(mAdView,1,adParam);
		}
		
	}
	public void setVisibilty(boolean showAd)
	{
		if(showAd)
		{
			mAdView.setVisibility(View.VISIBLE);
		}
		else
		{
			mAdView.setVisibility(View.GONE);
		}
	}
	
}
