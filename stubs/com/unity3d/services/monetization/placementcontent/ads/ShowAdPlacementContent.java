// Stand-in for the Unity Ads SDK: no ad server can be reached here.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
	public ShowAdPlacementContent(String placementId) {
		super(placementId);
	}

	/** Plays the ad to its end: started, then finished, each on the main looper. */
	public void show(Activity activity, final ShowAdListenerAdapter listener) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdStarted(placementId);
			}
		});
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Always COMPLETED; the SDK can also give SKIPPED.
				listener.onAdFinished(placementId, UnityAds.FinishState.COMPLETED);
			}
		});
	}
}
