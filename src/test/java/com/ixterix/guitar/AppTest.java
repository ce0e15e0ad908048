/*
 * Drives the app under Robolectric from the launcher intent on: the start screen, its store links
 * and back handling, chord playback by touch and slide, and the ad fallbacks. Every ad answer is
 * posted to the main looper, so tests idle it before asserting. The fill flags on AdSettings and
 * UnityServices decide whether loads succeed. Unity interstitial shows are counted from captured
 * standard output.
 */
package com.ixterix.guitar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.unity3d.services.UnityServices;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The app's jobs, from the launcher intent on, with both ad networks at no fill unless a test says. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Ordered so that index bank * 4 + row is the track a chord row plays; bank 2, row 3 gives
	 * index 11, which is track12.
	 */
	private static final int[] TRACKS = { R.raw.track1, R.raw.track2, R.raw.track3, R.raw.track4, R.raw.track5,
			R.raw.track6, R.raw.track7, R.raw.track8, R.raw.track9, R.raw.track10, R.raw.track11, R.raw.track12,
			R.raw.track13, R.raw.track14, R.raw.track15, R.raw.track16 };

	/**
	 * Kept so restoreOut can put back the standard output that reset redirects into printed.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/**
	 * Static state outlives a test, so the fill flags go back to false, the ads switch to true and
	 * the MusicManager singleton to null.
	 */
	@Before
	public void reset() {
		AdSettings.fill = false;
		UnityServices.fill = false;
		StartActivity.isShowads = true;
		MusicManager.musicManager = null;
		// Autoflush sends each println to printed at once, so counts taken mid-test are current.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	/**
	 * Returns the controller before any lifecycle step, so a test can change the shadow, as the
	 * second-launch test does with task root, before create runs.
	 */
	private static ActivityController<StartActivity> launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.ixterix.guitar", StartActivity.class.getName());
		return Robolectric.buildActivity(StartActivity.class, launcher);
	}

	/**
	 * The click records the started intent, and a MainActivity built from it goes through create,
	 * start and resume.
	 */
	private static MainActivity openChords(StartActivity start) {
		start.StartGame.performClick();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** Times the Unity interstitial has started, as the app logs it. */
	private int unityShows() {
		// A limit of -1 keeps trailing empty pieces, so pieces minus one is the marker count even
		// when output ends with one; text holding the marker twice gives three pieces, so 2.
		return printed.toString().split("UNITY SHOW 3", -1).length - 1;
	}

	@Test
	public void startScreenOpensWithOverlayAndSpinningSticks() {
		// Only create runs, so no posted ad answer has hidden the overlay yet. On a
		// 1280-pixel-wide screen stick2 is 130 pixels wide; on a 640-pixel one, 65.
		StartActivity start = launch().create().get();
		DisplayMetrics metrics = start.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, AppData.getInstance().Width);
		assertEquals(metrics.heightPixels, AppData.getInstance().Height);
		assertEquals(View.VISIBLE, StartActivity.loadingLayout.getVisibility());
		assertTrue(start.stick1.getAnimation() instanceof RotateAnimation);
		assertTrue(start.stick2.getAnimation() instanceof RotateAnimation);
		assertEquals(metrics.widthPixels * 130 / 1280, start.stick2.getLayoutParams().width);
	}

	@Test
	public void splashTimeoutHidesOverlayAndStopsSticks() {
		StartActivity start = launch().setup().get();
		assertNotNull(start.stick1.getAnimation());
		// Forced visible so the check below sees it hidden by tasks run in the 8100 ms of looper
		// time that follow.
		StartActivity.loadingLayout.setVisibility(View.VISIBLE);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(8100));
		assertNull(start.stick1.getAnimation());
		assertNull(start.stick2.getAnimation());
		assertEquals(View.GONE, StartActivity.loadingLayout.getVisibility());
	}

	@Test
	public void startOpensChordScreen() {
		StartActivity start = launch().setup().get();
		start.StartGame.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storeLinksOpenMarketOrFallBackToWeb() {
		StartActivity start = launch().setup().get();
		View[] links = { start.plane, start.piano, start.drum, start.moreNmore };
		String[] market = { "market://details?id=com.example.tabla", "market://details?id=com.example.piano",
				"market://details?id=com.example.electrodrum", "market://search?q=pub:Example+Studio" };
		String[] web = { "https://play.google.com/store/apps/details?id=com.example.tabla",
				"https://play.google.com/store/apps/details?id=com.example.piano",
				"https://play.google.com/store/apps/details?id=com.example.electrodrum",
				"https://play.google.com/store/apps/developer?id=Example+Studio" };
		// Without checkActivities any intent counts as started, so each market URI is recorded as
		// given.
		for (int i = 0; i < links.length; i++) {
			links[i].performClick();
			assertEquals(market[i], shadowOf(start).getNextStartedActivity().getDataString());
		}

		// No store app: only a browser takes VIEW intents, for https.
		shadowOf(start.getApplication()).checkActivities(true);
		ShadowPackageManager packageManager = shadowOf(start.getPackageManager());
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		packageManager.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		packageManager.addIntentFilterForActivity(browser, filter);
		for (int i = 0; i < links.length; i++) {
			links[i].performClick();
			assertEquals(web[i], shadowOf(start).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void backStaysOnStartAndClosesChords() {
		StartActivity start = launch().setup().get();
		start.onBackPressed();
		assertFalse(start.isFinishing());
		MainActivity chords = openChords(start);
		chords.onBackPressed();
		assertTrue(chords.isFinishing());
	}

	@Test
	public void secondLaunchFromLauncherFinishes() {
		ActivityController<StartActivity> again = launch();
		// Set before create, because the check that finishes a repeated launch runs within
		// onCreate.
		shadowOf(again.get()).setIsTaskRoot(false);
		StartActivity finished = again.create().get();
		assertTrue(finished.isFinishing());
		// The framework throws SuperNotCalledException after onCreate unless super.onCreate ran.
		assertTrue("super.onCreate called", (Boolean) ReflectionHelpers.getField(finished, "mCalled"));

		// The default intent lacks the launcher action and category, so the same task-root state
		// does not finish it.
		ActivityController<StartActivity> notFromLauncher = Robolectric.buildActivity(StartActivity.class);
		shadowOf(notFromLauncher.get()).setIsTaskRoot(false);
		assertFalse(notFromLauncher.create().get().isFinishing());
	}

	@Test
	public void pressPlaysRowOfSelectedBankAndShakesIt() {
		MainActivity chords = openChords(launch().setup().get());
		ShadowSoundPool pool = shadowOf(MusicManager.musicManager.spool);
		Button[] rows = { chords.chord1, chords.chord2, chords.chord3, chords.chord4 };
		int[] banks = { R.id.radio0, R.id.radio1, R.id.radio2 };
		for (int bank = 0; bank < banks.length; bank++) {
			chords.findViewById(banks[bank]).performClick();
			for (int row = 0; row < rows.length; row++) {
				// Clearing animations and the played record before each touch leaves only this
				// touch's sound and shake to check.
				for (Button each : rows)
					each.clearAnimation();
				pool.clearPlayed();
				// With bank 1 and row 2, only index 6, track7, may play and only chord3 may shake.
				rows[row].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
				for (int track = 0; track < TRACKS.length; track++)
					assertEquals(track == bank * 4 + row, pool.wasResourcePlayed(TRACKS[track]));
				for (int other = 0; other < rows.length; other++)
					assertEquals(other == row, rows[other].getAnimation() != null);
			}
		}

		// On a 1280-pixel-wide screen unit is 720 * 1280 / 1280 = 720, so chord1's top margin is
		// 150 and each row is 10 high.
		int unit = AppData.getInstance().getWidth(720);
		ViewGroup.MarginLayoutParams first = (ViewGroup.MarginLayoutParams) chords.chord1.getLayoutParams();
		ViewGroup.MarginLayoutParams last = (ViewGroup.MarginLayoutParams) chords.chord4.getLayoutParams();
		assertEquals(150 * unit / 720, first.topMargin);
		assertEquals(10 * unit / 720, first.height);
		assertEquals(90 * unit / 720, last.topMargin);
		assertEquals(10 * unit / 720, last.height);
	}

	/** A touch whose raw Y lies on the given row, as the slide reads it. */
	private static void touch(Button finger, int action, Button row) {
		// The row's vertical midpoint plus 30/720 of the unit, 30 pixels when unit is 720; events
		// go to finger, so only Y picks the row.
		int y = (row.getTop() + row.getBottom()) / 2 + 30 * AppData.getInstance().getWidth(720) / 720;
		finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void slidePlaysEachRowEnteredOnce() {
		MainActivity chords = openChords(launch().setup().get());
		ShadowSoundPool pool = shadowOf(MusicManager.musicManager.spool);
		touch(chords.chord1, MotionEvent.ACTION_DOWN, chords.chord1);
		touch(chords.chord1, MotionEvent.ACTION_MOVE, chords.chord1);
		touch(chords.chord1, MotionEvent.ACTION_MOVE, chords.chord2);
		touch(chords.chord1, MotionEvent.ACTION_MOVE, chords.chord2);
		// Jumping from chord2 to chord4 skips chord3, so track3 never plays: only the row under
		// the finger counts.
		touch(chords.chord1, MotionEvent.ACTION_MOVE, chords.chord4);
		assertEquals(1, pool.getResourcePlaybacks(R.raw.track1).size());
		assertEquals(1, pool.getResourcePlaybacks(R.raw.track2).size());
		assertEquals(0, pool.getResourcePlaybacks(R.raw.track3).size());
		assertEquals(1, pool.getResourcePlaybacks(R.raw.track4).size());

		// After the finger lifts, a move on chord4 plays track4 again, so lifting clears the row
		// last played.
		touch(chords.chord1, MotionEvent.ACTION_UP, chords.chord4);
		touch(chords.chord4, MotionEvent.ACTION_MOVE, chords.chord4);
		assertEquals(2, pool.getResourcePlaybacks(R.raw.track4).size());
	}

	@Test
	public void pickingBankSelectsItAndAsksForInterstitial() {
		AdSettings.fill = true;
		MainActivity chords = openChords(launch().setup().get());
		idle();
		int[] banks = { R.id.radio1, R.id.radio2, R.id.radio0 };
		int[] selected = { 1, 2, 0 };
		for (int i = 0; i < banks.length; i++) {
			assertTrue(StartActivity.interstitialAdFb.isAdLoaded());
			// Each click stores the bank index in radio and shows the interstitial, using up the
			// loaded ad; idling runs its dismissal, and the next pass expects a reloaded ad.
			chords.findViewById(banks[i]).performClick();
			assertEquals(selected[i], chords.radio);
			assertFalse("interstitial shown", StartActivity.interstitialAdFb.isAdLoaded());
			idle();
		}
	}

	private static void assertUnityBannerFallback(LinearLayout container, AdView facebookBanner) {
		idle();
		assertSame(facebookBanner, container.getChildAt(0));
		assertEquals(2, container.getChildCount());
		facebookBanner.loadAd(); // fails again while the Unity banner is held
		idle();
		assertEquals(2, container.getChildCount());
	}

	@Test
	public void failedFacebookBannerFallsBackToUnityOnBothScreens() {
		UnityServices.fill = true;
		StartActivity start = launch().setup().get();
		assertUnityBannerFallback(start.adViewFacebook, start.BannerFacebook);
		MainActivity chords = openChords(start);
		assertUnityBannerFallback(chords.adViewFacebook, chords.BannerFacebook);
	}

	@Test
	public void readyUnityPlacementIsShownOnceAtStart() {
		UnityServices.fill = true;
		StartActivity start = launch().setup().get();
		idle();
		// Initialization succeeds, so the placement asked about at start is reported ready and
		// shown once, and the overlay is hidden.
		assertEquals(1, unityShows());
		assertEquals(View.GONE, StartActivity.loadingLayout.getVisibility());
		start.unityMonetizationListener.onPlacementContentReady(start.getString(R.string.InterstitialUnity), null);
		idle();
		assertEquals(1, unityShows());
	}

	@Test
	public void unityErrorHidesOverlay() {
		// With no Unity fill, initialization posts a services error; idling delivers it, which
		// hides the overlay and turns isShowads off.
		launch().create();
		assertEquals(View.VISIBLE, StartActivity.loadingLayout.getVisibility());
		idle();
		assertEquals(View.GONE, StartActivity.loadingLayout.getVisibility());
		assertFalse(StartActivity.isShowads);
	}

	@Test
	public void loadedFacebookInterstitialIsPreferredAndReloaded() {
		AdSettings.fill = true;
		UnityServices.fill = true;
		launch().setup();
		idle();
		int shownAtStart = unityShows();
		StartActivity.loadingLayout.setVisibility(View.VISIBLE);
		StartActivity.showInterstitialFB();
		assertFalse("shown", StartActivity.interstitialAdFb.isAdLoaded());
		idle();
		// A loaded Facebook ad wins, so no further Unity show is logged.
		assertEquals(shownAtStart, unityShows());
		assertTrue("reloaded after dismissal", StartActivity.interstitialAdFb.isAdLoaded());
		assertEquals(View.GONE, StartActivity.loadingLayout.getVisibility());

		// Moving the clock also moves elapsedRealtime, on which expiry is counted: 3,600,001 ms is
		// just over the 3,600,000 limit.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + Duration.ofHours(1).toMillis() + 1);
		assertTrue(StartActivity.interstitialAdFb.isAdInvalidated());
		// An expired ad is not shown, so it stays loaded; idling delivers the reload, which resets
		// its load time.
		StartActivity.showInterstitialFB();
		assertTrue("not shown", StartActivity.interstitialAdFb.isAdLoaded());
		idle();
		assertFalse("reloaded", StartActivity.interstitialAdFb.isAdInvalidated());
	}

	@Test
	public void eachTrackPlaysItsOwnSampleUntilReleased() throws Exception {
		MusicManager manager = MusicManager.getInstance(RuntimeEnvironment.getApplication());
		ShadowSoundPool pool = shadowOf(manager.spool);
		for (int i = 0; i < TRACKS.length; i++) {
			pool.clearPlayed();
			MusicManager.class.getMethod("track" + (i + 1)).invoke(manager);
			for (int track = 0; track < TRACKS.length; track++)
				assertEquals(track == i, pool.wasResourcePlayed(TRACKS[track]));
		}

		// After release, getInstance builds a new manager with new sound pools rather than
		// returning the released one.
		manager.release();
		MusicManager fresh = MusicManager.getInstance(RuntimeEnvironment.getApplication());
		assertNotSame(manager, fresh);
		assertNotSame(manager.spool, fresh.spool);
		assertNotSame(manager.spool1, fresh.spool1);
	}
}
