package com.superthree.slot.stubs;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad network, which can't be had here: MainActivity.showAd() asks it for an ad,
 * and it only logs the request. No ad is fetched or shown.
 */
public class AdStandIn
{
	public static final String TAG = "AdStandIn";

	public static void requestAd(Activity activity)
	{
		Log.i(TAG, "ad requested by " + activity.getClass().getSimpleName());
	}
}
