// Stand-in for the Unity Ads SDK: no ad server can be reached here.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.services.UnityServices;

public class UnityBanners {
	private static IUnityBannerListener bannerListener;

	public static void setBannerListener(IUnityBannerListener listener) {
		bannerListener = listener;
	}

	/** Answers on the main looper, to the listener set by then; a filled banner is a plain View. */
	public static void loadBanner(final Activity activity, final String placementId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (bannerListener == null)
					return;
				if (UnityServices.fill)
					bannerListener.onUnityBannerLoaded(placementId, new View(activity));
				else
					bannerListener.onUnityBannerError("No fill for placement " + placementId);
			}
		});
	}
}
