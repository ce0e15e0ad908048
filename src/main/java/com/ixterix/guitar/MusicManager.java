/*
 * Loads sixteen raw sound resources into a SoundPool once, when the shared instance is first
 * created, and plays or stops each sound by number. getInstance builds that instance lazily from
 * the first context it is given, and MainActivity calls the play methods for the chosen chord and
 * bank. Each play method stores the stream ID that SoundPool returns in its own stoptrack field,
 * and the stop method with the same number uses that ID later. release frees the pools and drops
 * the shared instance, so a later getInstance reloads every sound.
 */
package com.ixterix.guitar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

@SuppressLint("NewApi")
public class MusicManager {

	/**
	 * Sound IDs returned by spool.load, one per raw resource track1–track16, fixed at
	 * construction.
	 */
	private final int track1;
	/**
	 * Pool that holds all sixteen sounds, with at most 10 playing at once.
	 */
	public SoundPool spool;
	/**
	 * Second pool limited to one stream; this class builds and releases it but loads nothing into
	 * it.
	 */
	public SoundPool spool1;
	private final int track2;
	private final int track3;
	private final int track4;
	private final int track5;
	private final int track6;
	private final int track7;
	private final int track8;
	private final int track9;
	private final int track10;
	private final int track11;
	private final int track12;
	private final int track13;
	private final int track14;
	private final int track15;
	private final int track16;

	/**
	 * Context used to load the raw resources; MainActivity passes the application context.
	 */
	Context mcontext;

	/**
	 * Shared instance: null until the first getInstance or initInstance call, and null again after
	 * release.
	 */
	public static MusicManager musicManager;

	/**
	 * Stream ID of the latest play of each sound, used by the matching stop method; it is 0 before
	 * any play.
	 */
	private int stoptrack1;
	private int stoptrack2;
	private int stoptrack3;
	private int stoptrack4;
	private int stoptrack5;
	private int stoptrack6;
	private int stoptrack7;
	private int stoptrack8;
	private int stoptrack9;
	private int stoptrack10;
	private int stoptrack11;
	private int stoptrack12;
	private int stoptrack13;
	private int stoptrack14;
	private int stoptrack15;
	private int stoptrack16;

	/**
	 * Creates the shared instance only when none exists, so a later call with another context is
	 * ignored.
	 */
	public static void initInstance(Context context) {
		if (musicManager == null) {
			musicManager = new MusicManager(context);
		}
	}

	public static MusicManager getInstance(Context context) {
		if (musicManager == null) {
			initInstance(context);
		}
		return musicManager;
	}

	@SuppressLint("NewApi")
	public MusicManager(Context context) {
		// API 21 and later build both pools through SoundPool.Builder with music/game audio
		// attributes. Older devices use the constructor with STREAM_MUSIC and the same stream
		// limits.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes audioAttrib = new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setUsage(AudioAttributes.USAGE_GAME).build();
			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setMaxStreams(10);
			builder.setAudioAttributes(audioAttrib);
			spool = builder.build();

			SoundPool.Builder builder1 = new SoundPool.Builder();
			builder1.setMaxStreams(1);
			builder1.setAudioAttributes(audioAttrib);
			spool1 = builder1.build();
		} else {
			// The third argument, source quality, has no effect in SoundPool.
			spool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
			spool1 = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
		}
		mcontext = context;

		// Loading is asynchronous. Each call returns a sound ID at once, but playing that ID
		// before decoding finishes produces no sound.
		track1 = spool.load(mcontext, R.raw.track1, 1);
		track2 = spool.load(mcontext, R.raw.track2, 1);
		track3 = spool.load(mcontext, R.raw.track3, 1);
		track4 = spool.load(mcontext, R.raw.track4, 1);
		track5 = spool.load(mcontext, R.raw.track5, 1);
		track6 = spool.load(mcontext, R.raw.track6, 1);
		track7 = spool.load(mcontext, R.raw.track7, 1);
		track8 = spool.load(mcontext, R.raw.track8, 1);
		track9 = spool.load(mcontext, R.raw.track9, 1);
		track10 = spool.load(mcontext, R.raw.track10, 1);
		track11 = spool.load(mcontext, R.raw.track11, 1);
		track12 = spool.load(mcontext, R.raw.track12, 1);
		track13 = spool.load(mcontext, R.raw.track13, 1);
		track14 = spool.load(mcontext, R.raw.track14, 1);
		track15 = spool.load(mcontext, R.raw.track15, 1);
		track16 = spool.load(mcontext, R.raw.track16, 1);
	}

	/**
	 * Plays sound 1 once at full volume on both channels, with priority 0, no loop and normal rate
	 * 1f, and keeps the stream ID for stoptrack1. It returns 0, not the stream ID.
	 */
	@SuppressWarnings("static-access")
	public int track1() {

		try {
			// SoundPool.play returns 0 when it cannot start a stream, and that 0 is stored as
			// well.
			stoptrack1 = spool.play(track1, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track2() {
		try {
			stoptrack2 = spool.play(track2, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track3() {

		try {
			stoptrack3 = spool.play(track3, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track4() {
		try {
			stoptrack4 = spool.play(track4, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * MainActivity plays tracks 5–8 for bank 1.
	 */
	@SuppressWarnings("static-access")
	public int track5() {
		try {
			stoptrack5 = spool.play(track5, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track6() {
		try {
			stoptrack6 = spool.play(track6, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track7() {
		try {
			stoptrack7 = spool.play(track7, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track8() {
		try {
			stoptrack8 = spool.play(track8, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * MainActivity plays tracks 9–12 for any bank other than 0 and 1.
	 */
	@SuppressWarnings("static-access")
	public int track9() {
		try {
			stoptrack9 = spool.play(track9, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track10() {
		try {
			stoptrack10 = spool.play(track10, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track11() {
		try {
			stoptrack11 = spool.play(track11, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track12() {
		try {
			stoptrack12 = spool.play(track12, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * All play methods share one pool of ten streams, so a burst of plays can make SoundPool stop
	 * an older stream to start this one.
	 */
	@SuppressWarnings("static-access")
	public int track13() {
		try {
			stoptrack13 = spool.play(track13, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track14() {
		try {
			stoptrack14 = spool.play(track14, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track15() {
		try {
			stoptrack15 = spool.play(track15, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("static-access")
	public int track16() {
		try {
			stoptrack16 = spool.play(track16, 1, 1, 0, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Stops only the stream from the latest track1 call. Earlier overlapping plays of the same
	 * sound had their IDs overwritten, so they run to the end. Returns 0.
	 */
	public int stoptrack1() {
		try {
			spool.stop(stoptrack1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack2() {
		try {
			spool.stop(stoptrack2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack3() {
		try {
			spool.stop(stoptrack3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack4() {
		try {
			spool.stop(stoptrack4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack5() {
		try {
			spool.stop(stoptrack5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack6() {
		try {
			spool.stop(stoptrack6);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack7() {
		try {
			spool.stop(stoptrack7);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack8() {
		try {
			spool.stop(stoptrack8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack9() {
		try {
			spool.stop(stoptrack9);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Stopping a stream that has already finished, or ID 0, has no effect in SoundPool.
	 */
	public int stoptrack10() {
		try {
			spool.stop(stoptrack10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack11() {
		try {
			spool.stop(stoptrack11);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack12() {
		try {
			spool.stop(stoptrack12);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack13() {
		try {
			spool.stop(stoptrack13);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack14() {
		try {
			spool.stop(stoptrack14);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack15() {
		try {
			spool.stop(stoptrack15);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stoptrack16() {
		try {
			spool.stop(stoptrack16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Frees both pools and clears the singleton, so the next getInstance loads everything again.
	 * This object's pools stay released afterwards.
	 */
	public void release() {
		try {
			spool.release();
			spool1.release();
			musicManager = null;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Cleared in the failure path too, so a failed release still lets getInstance
				// build a fresh manager.
				musicManager = null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
