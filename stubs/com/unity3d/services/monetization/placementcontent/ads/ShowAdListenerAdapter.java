// Stand-in for the Unity Ads SDK: no ad server can be reached here.
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

/** Callbacks of a shown ad, each empty until overridden. */
public class ShowAdListenerAdapter {
	public void onAdStarted(String placementId) {
	}

	public void onAdFinished(String placementId, UnityAds.FinishState state) {
	}
}
