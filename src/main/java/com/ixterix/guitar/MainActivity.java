/*
 * Shows four chord strings and a three-way bank selector, and plays a sound from the shared
 * MusicManager when a string is touched or slid across. onCreate inflates the layout, wires the
 * views, scales their sizes through AppData, builds a short shake animation and loads a Facebook
 * banner that falls back to a Unity banner on error. Touch handling keeps its state in two fields.
 * radio picks the bank, so chord n plays track n, n+4 or n+8. lastposition remembers the string
 * last sounded, so a drag plays each string once until the finger lifts.
 */
package com.ixterix.guitar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
    Button chord1, chord2, chord3, chord4;
    LinearLayout main_linear;
    /**
     * Number (1–4) of the string last played in the current gesture, or 0 after the finger lifts.
     * Moves compare against it so a string sounds once when the finger enters it, not on every
     * move event.
     */
    int lastposition = 0;
    private GestureDetector gestureDetector;
    private MusicManager musicManager;
    private TranslateAnimation translateAnimation;
    AppData myData = AppData.getInstance();
    /**
     * Vertical offset of 30 reference pixels scaled by AppData; onTouch subtracts it from the raw
     * screen Y before comparing with row centres.
     */
    private int totalTopMargin = 0;
    RadioGroup radioGroup;
    /**
     * Selected sound bank: 0 maps chord n to track n, 1 to track n+4, and any other value (the
     * group sets 2) to track n+8.
     */
    int radio = 0;
    AdView BannerFacebook;

    /**
     * Container that holds whichever banner loads: the Facebook one first, or the Unity one added
     * on a Facebook error.
     */
    LinearLayout adViewFacebook;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires the title feature to be requested before setContentView, or it throws
        // when the window content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // DefineIds must run after setContentView because every lookup it does reads the inflated
        // layout.
        DefineIds();

        StartActivity.showInterstitialFB();

        SetupFBBanner();
    }

    private void SetupFBBanner() {
        adViewFacebook = findViewById(R.id.adViewFacebook);
        // Banner 50 pixels high, whose placement ID comes from string resources.
        BannerFacebook = new AdView(MainActivity.this, getResources()
                .getString(R.string.fbBanner_playing), AdSize.BANNER_HEIGHT_50);

        adViewFacebook.addView(BannerFacebook);
        BannerFacebook.loadAd();

        BannerFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Any Facebook load error falls back to a Unity banner placed in the same
                // container.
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
    }


    private View UnitybannerView;
    private void LoadUnityBanner() {

        // Skips loading while a Unity banner view is already held, so repeated Facebook errors do
        // not stack banners. The listener clears the field when the banner unloads.
        if (UnitybannerView == null) {
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.loadBanner(this, getResources().getString(R.string.unity_banner));
        }
    }

    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String s, View view) {


            // Kept so LoadUnityBanner can tell that a banner is already present.
            UnitybannerView = view;

            adViewFacebook.addView(view);
        }


        @Override
        public void onUnityBannerUnloaded(String s) {
            // Clearing it lets a later Facebook error load a Unity banner again.
            UnitybannerView = null;
        }

        @Override
        public void onUnityBannerShow(String s) {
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
    /**
     * Looks up the strings and radio group and makes this activity the touch listener of each
     * string. It then fetches the shared MusicManager with the application context, which the
     * singleton keeps, sizes the views and builds the shake animation that all four strings share.
     */
    private void DefineIds() {
        main_linear = findViewById(R.id.main_linear);
        chord1 = findViewById(R.id.chord1);
        chord2 = findViewById(R.id.chord2);
        chord3 = findViewById(R.id.chord3);
        chord4 = findViewById(R.id.chord4);
        radioGroup = findViewById(R.id.radioGroup1);
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());
        chord1.setOnTouchListener(this);
        chord2.setOnTouchListener(this);
        chord3.setOnTouchListener(this);
        chord4.setOnTouchListener(this);
        musicManager = MusicManager.getInstance(getApplicationContext());

        DrawScreen();

        // Moves a string vertically from -7% to +7% of its own height. At 90 ms per pass, 3
        // repeats in REVERSE mode give 4 passes, about 360 ms in all.
        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.07f, Animation.RELATIVE_TO_SELF,
                0.07f);
        translateAnimation.setDuration(90);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);

    }

    /**
     * Plays the same bank-dependent chord as a touch-down on a string and records it in
     * lastposition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.chord1:
                System.out.println("CLICKED ON:: :: " + 1);
                lastposition = 1;
                chord1.startAnimation(translateAnimation);
                // Bank choice: radio 0 plays track 1, radio 1 track 5, any other value track 9;
                // chords 2–4 follow the same offset of 4 per bank.
                if (radio == 0) {
                    musicManager.track1();
                } else if (radio == 1) {
                    musicManager.track5();
                } else {
                    musicManager.track9();
                }
                break;
            case R.id.chord2:
                System.out.println("CLICKED ON:: :: " + 2);
                lastposition = 2;
                chord2.startAnimation(translateAnimation);
                if (radio == 0) {
                    musicManager.track2();
                } else if (radio == 1) {
                    musicManager.track6();
                } else {
                    musicManager.track10();
                }
                break;
            case R.id.chord3:
                System.out.println("CLICKED ON:: :: " + 3);
                lastposition = 3;
                chord3.startAnimation(translateAnimation);
                if (radio == 0) {
                    musicManager.track3();
                } else if (radio == 1) {
                    musicManager.track7();
                } else {
                    musicManager.track11();
                }
                break;
            case R.id.chord4:
                System.out.println("CLICKED ON:: :: " + 4);
                lastposition = 4;
                chord4.startAnimation(translateAnimation);
                if (radio == 0) {
                    musicManager.track4();
                } else if (radio == 1) {
                    musicManager.track8();
                } else {
                    musicManager.track12();
                }
                break;
        }
    }

    /**
     * Sizes the strings, radio buttons and label from AppData. Each value written as (k *
     * getWidth(720)) / 720 is k scaled to the screen width. At Width 1280, getWidth(720) is 720
     * and chord1's top margin is 150. At Width 1920 it is 1080 and the margin is 150 * 1080 / 720
     * = 225.
     */
    @SuppressLint("WrongViewCast")
    private void DrawScreen() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chord1.getLayoutParams();
        params.topMargin = (150 * myData.getWidth(720)) / 720;
        params.height = (10 * myData.getWidth(720)) / 720;
        // chord2's LayoutParams object is then given to chord3 and chord4, so all three share one
        // instance with a scaled height of 10 and top margin of 90. Any later change to it affects
        // all three.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) chord2.getLayoutParams();
        params1.height = (10 * myData.getWidth(720)) / 720;
        params1.topMargin = (90 * myData.getWidth(720)) / 720;
        totalTopMargin = (30 * myData.getWidth(720)) / 720;
        chord3.setLayoutParams(params1);
        chord4.setLayoutParams(params1);
        FrameLayout.LayoutParams params_main = (FrameLayout.LayoutParams) radioGroup.getLayoutParams();
        // getWidth uses integer division, so at Width 1000 this margin is 5000 / 1280 = 3.
        params_main.bottomMargin = myData.getWidth(5);
        // Switching bank updates radio before calling StartActivity.showInterstitialFB; the next
        // string touched uses the new bank.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio0:
                        radio = 0;
                        StartActivity.showInterstitialFB();
                        break;
                    case R.id.radio1:
                        radio = 1;
                        StartActivity.showInterstitialFB();
                        break;
                    case R.id.radio2:
                        radio = 2;
                        StartActivity.showInterstitialFB();
                        break;
                }
            }
        });
        // Same sharing as the strings: radio0's params, sized 60 by 60 with a left margin of 10
        // (all scaled), become the params of radio1 and radio2 as well.
        LinearLayout.LayoutParams params_radio = (LinearLayout.LayoutParams) findViewById(R.id.radio0)
                .getLayoutParams();
        params_radio.height = myData.getWidth(60);
        params_radio.width = myData.getWidth(60);
        params_radio.leftMargin = myData.getWidth(10);
        findViewById(R.id.radio1).setLayoutParams(params_radio);
        findViewById(R.id.radio2).setLayoutParams(params_radio);
        LinearLayout.LayoutParams params_text = (LinearLayout.LayoutParams) findViewById(R.id.radio_text)
                .getLayoutParams();
        // Label box of 80 by 40 scaled. Its text size below is getWidth(7) in sp: 7 at Width 1280,
        // and 10 at 1920 (7 * 1920 / 1280 = 10.5, truncated).
        params_text.height = myData.getWidth(40);
        params_text.width = myData.getWidth(80);
        ((TextView) findViewById(R.id.radio_text)).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                myData.getWidth(7));
    }

    /**
     * One listener serves all four strings. ACTION_DOWN plays the touched string. Any later non-UP
     * action hit-tests the finger's Y against every child row of main_linear and plays a string it
     * newly enters. ACTION_UP resets lastposition. Returning false leaves the event unconsumed
     * here, so the view's own touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {

                case R.id.chord1:
                    System.out.println("CLICKED ON:: :: " + 1);
                    lastposition = 1;
                    chord1.startAnimation(translateAnimation);
                    if (radio == 0) {
                        musicManager.track1();
                    } else if (radio == 1) {
                        musicManager.track5();
                    } else {
                        musicManager.track9();
                    }
                    break;
                case R.id.chord2:
                    System.out.println("CLICKED ON:: :: " + 2);
                    lastposition = 2;
                    chord2.startAnimation(translateAnimation);
                    if (radio == 0) {
                        musicManager.track2();
                    } else if (radio == 1) {
                        musicManager.track6();
                    } else {
                        musicManager.track10();
                    }
                    break;
                case R.id.chord3:
                    System.out.println("CLICKED ON:: :: " + 3);
                    lastposition = 3;
                    chord3.startAnimation(translateAnimation);
                    if (radio == 0) {
                        musicManager.track3();
                    } else if (radio == 1) {
                        musicManager.track7();
                    } else {
                        musicManager.track11();
                    }
                    break;
                case R.id.chord4:
                    System.out.println("CLICKED ON:: :: " + 4);
                    lastposition = 4;
                    chord4.startAnimation(translateAnimation);
                    if (radio == 0) {
                        musicManager.track4();
                    } else if (radio == 1) {
                        musicManager.track8();
                    } else {
                        musicManager.track12();
                    }
                    break;
            }
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            // y is the raw screen Y minus totalTopMargin. It is compared with row centres taken
            // from getTop and getBottom, which are relative to main_linear.
            int y = (int) event.getRawY() - totalTopMargin;
            // Sliding across strings: play each chord whose row the finger enters
            for (int i = main_linear.getChildCount() - 1; i >= 0; --i) {
                final View row = main_linear.getChildAt(i);

                final Rect rect = new Rect(row.getLeft(), row.getTop(), row.getRight(),
                        row.getBottom());
                // A row matches when y lies strictly within 22 scaled pixels of its centre. At
                // Width 1280 the band is 22, so a row centred at 200 matches y from 179 to 221.
                if (((rect.exactCenterY() + (myData.getWidth(720) * 22) / 720) > y)
                        && ((rect.exactCenterY() - (myData.getWidth(720) * 22) / 720) < y)) {

                    // The lastposition check stops a string retriggering on each move event while
                    // the finger stays in its band. Children that are none of the four strings
                    // match no branch.
                    if (row == chord1 && lastposition != 1) {
                        System.out.println("CLICKED :: :: " + 1);
                        lastposition = 1;
                        chord1.startAnimation(translateAnimation);
                        if (radio == 0) {
                            musicManager.track1();
                        } else if (radio == 1) {
                            musicManager.track5();
                        } else {
                            musicManager.track9();
                        }
                    } else if (row == chord2 && lastposition != 2) {
                        System.out.println("CLICKED :: :: " + 2);
                        lastposition = 2;
                        chord2.startAnimation(translateAnimation);
                        if (radio == 0) {
                            musicManager.track2();
                        } else if (radio == 1) {
                            musicManager.track6();
                        } else {
                            musicManager.track10();
                        }
                    } else if (row == chord3 && lastposition != 3) {
                        System.out.println("CLICKED :: :: " + 3);
                        lastposition = 3;
                        chord3.startAnimation(translateAnimation);
                        if (radio == 0) {
                            musicManager.track3();
                        } else if (radio == 1) {
                            musicManager.track7();
                        } else {
                            musicManager.track11();
                        }
                    } else if (row == chord4 && lastposition != 4) {
                        System.out.println("CLICKED :: :: " + 4);
                        lastposition = 4;
                        chord4.startAnimation(translateAnimation);
                        if (radio == 0) {
                            musicManager.track4();
                        } else if (radio == 1) {
                            musicManager.track8();
                        } else {
                            musicManager.track12();
                        }
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Resetting on lift lets the next gesture sound the same string again while moving.
            lastposition = 0;
        }
        return false;
    }

    /**
     * Gesture listener that reports every single tap-up as handled.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook banner along with the activity.
        BannerFacebook.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly.
        finish();
    }

}
