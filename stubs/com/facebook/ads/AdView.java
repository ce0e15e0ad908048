// Stand-in for the Facebook Audience Network SDK: no ad server can be reached here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

/** A banner; empty, so it takes no room in its container. */
public class AdView extends LinearLayout implements Ad {
	private AdListener adListener;

	/**
	 * Placement and size are ignored here, unlike the SDK.
	 */
	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Answers on the main looper, to the listener set by then. */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null)
					return;
				if (AdSettings.fill)
					adListener.onAdLoaded(AdView.this);
				else
					adListener.onError(AdView.this, new AdError("No fill"));
			}
		});
	}

	/** Drops the listener, so a pending answer reaches no one. */
	public void destroy() {
		adListener = null;
	}
}
