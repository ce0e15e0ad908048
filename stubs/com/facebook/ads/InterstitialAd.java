// Stand-in for the Facebook Audience Network SDK: no ad server can be reached here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class InterstitialAd implements Ad {
	/** A loaded ad expires after an hour. */
	private static final long VALID_MILLIS = 60 * 60 * 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener adListener;
	private boolean adLoaded;
	private long loadedAt;

	/**
	 * Context and placement ID are ignored; the real SDK requests ads for that placement.
	 */
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	/** Answers on the main looper, to the listener set by then. */
	public void loadAd() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (AdSettings.fill) {
					adLoaded = true;
					loadedAt = SystemClock.elapsedRealtime();
					if (adListener != null)
						adListener.onAdLoaded(InterstitialAd.this);
				} else if (adListener != null) {
					adListener.onError(InterstitialAd.this, new AdError("No fill"));
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return adLoaded;
	}

	public boolean isAdInvalidated() {
		return adLoaded && SystemClock.elapsedRealtime() - loadedAt > VALID_MILLIS;
	}

	/** Uses up the loaded ad: it is displayed, then dismissed. */
	public boolean show() {
		if (!adLoaded)
			return false;
		adLoaded = false;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onInterstitialDisplayed(InterstitialAd.this);
			}
		});
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
		return true;
	}

	/** Drops the loaded ad and the listener, so a pending answer reaches no one. */
	public void destroy() {
		mainHandler.removeCallbacksAndMessages(null);
		adListener = null;
		adLoaded = false;
	}
}
