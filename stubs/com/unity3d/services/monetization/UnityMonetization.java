// Stand-in for the Unity Ads SDK: no ad server can be reached here.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityMonetization {
	public enum PlacementContentState {
		READY, NOT_AVAILABLE, NO_FILL
	}

	/** Placements that the app has asked about; they become ready once initialize succeeds. */
	private static final Set<String> askedPlacements = new LinkedHashSet<>();
	private static boolean initialized;

	/** Answers on the main looper: each asked placement ready, or a services error. */
	public static void initialize(Activity activity, String gameId, final IUnityMonetizationListener listener,
			boolean testMode) {
		initialized = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!UnityServices.fill) {
					listener.onUnityServicesError(UnityServices.UnityServicesError.INIT_SANITY_CHECK_FAIL,
							"No ad server reachable");
					return;
				}
				initialized = true;
				for (String placementId : askedPlacements.toArray(new String[0]))
					listener.onPlacementContentReady(placementId, new ShowAdPlacementContent(placementId));
			}
		});
	}

	public static boolean isReady(String placementId) {
		askedPlacements.add(placementId);
		return initialized && UnityServices.fill;
	}

	/** The placement's content once it is ready, else null. */
	public static PlacementContent getPlacementContent(String placementId) {
		return isReady(placementId) ? new ShowAdPlacementContent(placementId) : null;
	}
}
