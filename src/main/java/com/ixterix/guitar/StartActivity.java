/*
 * Runs the start screen: it goes fullscreen, records the display size in the shared AppData, sizes
 * and animates its views relative to screen width, and routes taps to store pages or to
 * MainActivity. Ads come from two networks, each backing the other. A Facebook banner falls back
 * to a Unity banner on error, and the Unity interstitial falls back to the Facebook one when its
 * placement is not ready. Static fields (activity, loadingLayout, interstitialAdFb, isShowads) let
 * the static show methods and the listeners reach this screen, so onCreate must run before any of
 * them. The loading overlay is hidden by an ad callback or by an 8.1-second timer, whichever comes
 * first.
 */
package com.ixterix.guitar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/**
 * Also the click listener for every tappable view; onClick tells them apart by reference.
 */
public class StartActivity extends Activity implements View.OnClickListener {
	ImageView plane, drum, piano;
	/**
	 * Static so the static ad callbacks can hide the overlay; it holds the view of the most
	 * recently created instance.
	 */
	static LinearLayout loadingLayout;
	/**
	 * onCreate writes the display height and width, in pixels, into this shared instance.
	 */
	AppData myData = AppData.getInstance();
	ImageView stick1, stick2;
	Button StartGame;
	Button moreNmore;

	/**
	 * Read in DrawScreen; every size there is scaled from it against a 720 or 1280 base.
	 */
	private int width;

	/****
	 * 
	 * 
	 * FACEBOOKImplemntation
	 * 
	 * 
	 */

	LinearLayout adViewFacebook;
	/**
	 * Stays null when onCreate finishes early, which onDestroy checks.
	 */
	AdView BannerFacebook;
	/**
	 * Static so showInterstitialFB and UnityAdsShow can use it without an instance; created in
	 * SetupFacebookAds.
	 */
	public static InterstitialAd interstitialAdFb;

	/******
	 * 
	 * Unity Ids
	 * 
	 */
	private static PlacementContent interstitialAd;
	/**
	 * Set when a Unity banner loads and cleared when it unloads; while non-null, LoadUnityBanner
	 * requests nothing.
	 */
	private View UnitybannerView;

	/**
	 * True only during the loading stage; onPlacementContentReady shows an interstitial only while
	 * it is set and clears it first. Being static, it outlives this instance within the process.
	 */
	static Boolean isShowads = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Avoid a second instance when relaunched from the launcher
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		// A window feature must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		myData.Height = metrics.heightPixels;
		myData.Width = metrics.widthPixels;

		// Views must be bound before the ad setup and the timer, whose callbacks touch
		// loadingLayout and the sticks.
		DefienIds();

		// Set before the ad setup, because the static show methods reached from its callbacks read
		// resources through it.
		activity = this;

		// Ads Related Code
		SetupUnityAds();// Load Unity Ads
		// Order matters: SetupFacebookAds creates interstitialAdFb, and loadInterstialAds calls
		// loadAd on it right after.
		SetupFacebookAds();// Load Facebook Ads
		// Facebook Ads Interstitials
		loadInterstialAds();
		// ------------------------//

		Handler handler = new Handler();
		// After 8100 ms the loading stage ends. The stick animations stop, the overlay hides, and
		// clearing isShowads stops a late ready callback from showing an interstitial.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (stick1.getAnimation() != null)
					stick1.clearAnimation();
				if (stick2.getAnimation() != null)
					stick2.clearAnimation();
				loadingLayout.setVisibility(LinearLayout.GONE);
				isShowads = false;
			}
		}, 8100);

	}

	public static Activity activity = null;

	/*****************************************************************************************
	 * 
	 * Implementations FacebookAds
	 * 
	 *****************************************************************************************/
	
	private void SetupFacebookAds() {
		adViewFacebook = findViewById(R.id.adViewFacebook);
		BannerFacebook = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
		adViewFacebook.addView(BannerFacebook);

//		AD For Test Devices
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

		BannerFacebook.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				System.out.println("FACEBOOK ADS EROR : " + adError.getErrorMessage());
				// Falls back to a Unity banner, placed in the same container.
				LoadUnityBanner();
			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		BannerFacebook.loadAd();

		// Only created here; loading starts in loadInterstialAds.
		interstitialAdFb = new InterstitialAd(this, getResources().getString(R.string.fbInterstitial));

	}

	private void LoadUnityBanner() {
		// Skips the request while a Unity banner is held, so repeated Facebook errors do not stack
		// banners.
		if (UnitybannerView == null) {
			System.out.println("UNITY ADS BANNER OPEN : ");
			UnityBanners.setBannerListener(new UnityBannerListener());
			UnityBanners.loadBanner(this, getResources().getString(R.string.unity_banner));
		}
	}

	/*****************************************************************************************
	 * 
	 * Implementations UnityAds
	 * 
	 *****************************************************************************************/

	private void SetupUnityAds() {
		// The listener passed here is a field set at construction, so it already exists when
		// onCreate runs this.
		UnityMonetization.initialize(this, getResources().getString(R.string.unity_gameid), unityMonetizationListener,
				false);
		// This early fetch may come before the placement is ready; UnityAdsShow fetches it again
		// after isReady.
		interstitialAd = UnityMonetization.getPlacementContent(getResources().getString(R.string.InterstitialUnity));
	}

	/**
	 * Shows the Unity interstitial if its placement is ready; otherwise it shows the Facebook one
	 * if that has loaded, and if neither, nothing shows.
	 */
	public static void UnityAdsShow() {
		if (UnityMonetization.isReady(activity.getResources().getString(R.string.InterstitialUnity))) {
			interstitialAd = UnityMonetization
					.getPlacementContent(activity.getResources().getString(R.string.InterstitialUnity));
			((ShowAdPlacementContent) interstitialAd).show(activity, new ShowAdListenerAdapter() {
				@Override
				public void onAdFinished(String placementId, UnityAds.FinishState state) {
					super.onAdFinished(placementId, state);
					System.out.println("UNITY SHOW 2 " + state);
					// Finishing the ad also ends the loading overlay.
					loadingLayout.setVisibility(LinearLayout.GONE);
				}

				@Override
				public void onAdStarted(String placementId) {
					super.onAdStarted(placementId);
					System.out.println("UNITY SHOW 3 ");
				}
			});

		} else {
			if (interstitialAdFb.isAdLoaded())
				interstitialAdFb.show();
		}
	}

	/**
	 * Facebook goes first. A loaded, valid ad is shown, while an invalidated one is reloaded and
	 * nothing shows this time. With no loaded ad it defers to UnityAdsShow.
	 */
	public static void showInterstitialFB() {
		if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
			// Do not show an expired or invalidated ad; load a new one instead.
			if (interstitialAdFb.isAdInvalidated()) {
				loadInterstialAds();
			} else {
				interstitialAdFb.show();
			}
		} else {
			UnityAdsShow();
		}
	}

	public static void loadInterstialAds() {

		try {
			// A failing loadAd is printed and swallowed, so the listener below is still attached.
			interstitialAdFb.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each call attaches a new listener in place of the last.
		interstitialAdFb.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				loadInterstialAds();
				// The reload above readies a fresh ad and listener for the next show; hiding the
				// overlay covers a dismissal during loading.
				loadingLayout.setVisibility(LinearLayout.GONE);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A relaunch that finished early set up no ads of its own.
		if (BannerFacebook != null) {
			BannerFacebook.destroy();
			// Destroyed together with the banner, since both are created in SetupFacebookAds.
			interstitialAdFb.destroy();
		}
		super.onDestroy();
	}

	private void DefienIds() {
		plane = findViewById(R.id.plane);
		drum = findViewById(R.id.drum);
		piano = findViewById(R.id.piano);
		StartGame = findViewById(R.id.start);
		loadingLayout = findViewById(R.id.loading_layout);

		moreNmore = findViewById(R.id.moreNmore);

		stick1 = findViewById(R.id.stick1);
		stick2 = findViewById(R.id.stick2);

		// Sizing needs the views bound above, so it runs last.
		DrawScreen();
	}

	@SuppressLint("WrongViewCast")
	private void DrawScreen() {
		// Sizes scale from a 720-pixel-wide design. On a 1080-pixel screen, 60/720 gives 90 px and
		// 150/720 gives 225 px.
		width = getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams params;

		// moreNmore
		LinearLayout.LayoutParams paramMoreNmore = (LinearLayout.LayoutParams) piano.getLayoutParams();
		// This is the piano's own params object, so the piano and moreNmore share it and both take
		// this size.
		paramMoreNmore.height = width * 60 / 720;
		paramMoreNmore.width = width * 60 / 720;
		paramMoreNmore.leftMargin = width * 35 / 720;
		moreNmore.setLayoutParams(paramMoreNmore);
		moreNmore.setOnClickListener(this);

		// calculate Drum Width and Height

		params = (LinearLayout.LayoutParams) drum.getLayoutParams();
		// Edited in place with no setLayoutParams call; the values are picked up when the view is
		// first laid out.
		params.height = width * 60 / 720;
		params.width = width * 60 / 720;
		params.leftMargin = width * 35 / 720;

		// calculate Start Width and Height

		FrameLayout.LayoutParams startParams = (FrameLayout.LayoutParams) StartGame.getLayoutParams();
		startParams.height = startParams.width = width * 150 / 720;

		// calculate Plane Width and Height

		LinearLayout.LayoutParams planeParams = (LinearLayout.LayoutParams) plane.getLayoutParams();
		planeParams.height = planeParams.width = width * 60 / 720;

		// Stick Height and Width

		FrameLayout.LayoutParams stickParams = (FrameLayout.LayoutParams) stick1.getLayoutParams();
		// One object for both sticks. With a 1280 base, a 1080-pixel screen gives 1080*130/1280 =
		// 109 px after integer division.
		stickParams.height = stickParams.width = width * 130 / 1280;
		stick2.setLayoutParams(stickParams);

		// Roatate Stick Animation

		RotateAnimation stickAnimtion1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// REVERSE with INFINITE repeat turns the stick a full circle and back, 1.2 s each way; the
		// second stick turns the opposite way.
		stickAnimtion1.setRepeatMode(Animation.REVERSE);
		stickAnimtion1.setRepeatCount(Animation.INFINITE);
		stickAnimtion1.setDuration(1200);

		RotateAnimation stickAnimtion2 = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		stickAnimtion2.setRepeatMode(Animation.REVERSE);
		stickAnimtion2.setRepeatCount(Animation.INFINITE);
		stickAnimtion2.setDuration(1200);

		piano.setOnClickListener(this);
		plane.setOnClickListener(this);
		drum.setOnClickListener(this);

		// One animation instance drives all three icons, so they pulse in step between 95% and
		// 100% about their centers.
		ScaleAnimation scaleAniamtionIcon = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAniamtionIcon.setRepeatCount(Animation.INFINITE);
		scaleAniamtionIcon.setRepeatMode(Animation.REVERSE);
		scaleAniamtionIcon.setDuration(500);

		drum.startAnimation(scaleAniamtionIcon);
		piano.startAnimation(scaleAniamtionIcon);
		plane.startAnimation(scaleAniamtionIcon);

		StartGame.setOnClickListener(this);

		stick1.startAnimation(stickAnimtion1);

		stick2.startAnimation(stickAnimtion2);

		LinearLayout.LayoutParams loadingParams = (LinearLayout.LayoutParams) findViewById(R.id.loading)
				.getLayoutParams();
		// On a 1080-pixel screen, 1080*10/1280 truncates to 8 px.
		loadingParams.topMargin = width * 10 / 1280;

	}

	@Override
	public void onClick(View view) {
		if (view == plane) {
			try {
				// The market scheme is tried first; if no app handles it,
				// ActivityNotFoundException falls through to the same page over https.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.tabla")));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=" + "com.example.tabla")));
			}

		} else if (view == piano) {

			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.piano")));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=" + "com.example.piano")));
			}

		} else if (view == drum) {

			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.electrodrum")));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=" + "com.example.electrodrum")));
			}

		} else if (view == StartGame) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		} else if (view == moreNmore) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:" + "Example+Studio")));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"https://play.google.com/store/apps/developer?id=" + "Example+Studio")));
			}
		}
	}

	/**
	 * The empty body consumes Back, so it does not close this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	// BANNER UNITY
	private class UnityBannerListener implements IUnityBannerListener {
		@Override
		public void onUnityBannerLoaded(String placementId, View view) {
			// Kept so LoadUnityBanner requests no second banner while this one is shown.
			UnitybannerView = view;
			adViewFacebook.addView(view);
			System.out.println("UNITY ADS BANNER OPEN Load : ");

		}

		@Override
		public void onUnityBannerUnloaded(String placementId) {
			// Clearing lets a later Facebook error load a Unity banner again.
			UnitybannerView = null;
		}

		@Override
		public void onUnityBannerShow(String placementId) {
		}

		@Override
		public void onUnityBannerClick(String s) {
		}

		@Override
		public void onUnityBannerHide(String s) {
		}

		@Override
		public void onUnityBannerError(String s) {
		}
	}

	// INTERSTITAL UNITY
	private class UnityMonetizationListener implements IUnityMonetizationListener {
		@Override
		public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
			System.out.println("UNITY  onPlacementContentReady Initialized");

			// The flag is cleared before showing, so a second ready callback cannot show another
			// interstitial; the overlay hides either way.
			if (isShowads) {
				isShowads = false;
				System.out.println("UNITY SHOW 0 ");
				System.out.println("UNITY SHOW 1 ");
				UnityAdsShow();
			}
			loadingLayout.setVisibility(LinearLayout.GONE);
		}

		@Override
		public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
			loadingLayout.setVisibility(LinearLayout.GONE);
			isShowads = false;
			// UnityAdsShow falls back to the Facebook interstitial when the Unity placement is not
			// ready.
			UnityAdsShow();
		}

		@Override
		public void onPlacementContentStateChange(String placementId, PlacementContent placementContent,
				UnityMonetization.PlacementContentState previousState,
				UnityMonetization.PlacementContentState newState) {
		}
	}

	/**
	 * Initialized at construction, so it is non-null before onCreate passes it to initialize.
	 */
	final IUnityMonetizationListener unityMonetizationListener = new UnityMonetizationListener();
}
