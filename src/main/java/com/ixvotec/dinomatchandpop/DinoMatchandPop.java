/*
 * Runs the whole game in one activity. It builds a full-screen layout, places a cocos2d GL view in
 * it and pushes the menu scene, then acts as the bridge that game layers call for ads, sharing,
 * rating, analytics and Google Play Games sign-in, leaderboards and achievements. Most of these
 * entry points post their work to the UI thread through the director's activity, so callers need
 * not be on that thread. Sign-in state is held in mHelper and isConnected, which the leaderboard,
 * achievement and score methods check before they touch the games API. Lifecycle callbacks pause
 * and resume the director and music, and the call-state listener is registered only while the
 * activity is resumed.
 */
package com.ixvotec.dinomatchandpop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.ixvotec.dinomatchandpop.common.Macros;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.samsung.android.sdk.multiwindow.SMultiWindow;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;

public class DinoMatchandPop extends Activity {

    /**
     * Static so code without an activity reference can reach it through getMainActivity; it is set
     * during onCreate and is null before that.
     */
    private static Activity mainActivity;
    public CCGLSurfaceView glSurfaceView;
    /**
     * Guards onCreate so its setup body runs at most once per instance of this activity.
     */
    private boolean isCreated = false;
    public InterstitialAd interstitial;
    private SMultiWindow mMultiWindow = null;
    public AdView adView;
    MixpanelAPI mMixpanelAPI;
    /**
     * Null until initGameCenter runs while a connection is available; each such call replaces it
     * with a new helper.
     */
    GameHelper mHelper;
    /**
     * Host layout from R.layout.main; once a banner loads, index 0 holds the banner and the GL
     * view comes after it.
     */
    LinearLayout container;
    /**
     * Only the sign-in success callback sets this true, and every initGameCenter call resets it to
     * false; the leaderboard, achievement and score paths check it together with mHelper.
     */
    boolean isConnected = false;
    /**
     * Created once in onCreate, attached in onResume and detached in onPause, so call state is
     * only observed while the activity is in the foreground.
     */
    PhoneStateListener phoneStateListener;
    /**
     * When true, onBackPressed clears it and lets the menu layer handle back instead of showing
     * the quit dialog.
     */
    public boolean isClickOnHighScore = false;
    public boolean isLevelSelected = false ;
    public int selectedLevel = 0 ;

    /**
     * Lazily filled cache holding one tracker per TrackerName, built on first use by getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        if (isCreated != true) {
            isCreated = true;
            super.onCreate(savedInstanceState);
            // Android requires the no-title feature to be requested before setContentView, so
            // these two calls must stay ahead of it.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.main);

            AppBrain.init(this);

            // The Mixpanel instance is keyed by the token resource; identify uses the device's
            // ANDROID_ID, so profile updates and pushes attach to this device.
            mMixpanelAPI = MixpanelAPI.getInstance(this, getResources().getString(R.string.MixPanel_TokenID));
            MixpanelAPI.People people = mMixpanelAPI.getPeople();

            people.identify(Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID));

            // Registers for push with the sender ID resource; onResume later shows any pending
            // in-app notification.
            people.initPushHandling(getResources().getString(R.string.MixPanel_SenderID));


            container = (LinearLayout) findViewById(R.id.container);

            glSurfaceView = new CCGLSurfaceView(this);

            // Published early, so anything started later in onCreate can already read it through
            // getMainActivity.
            mainActivity = this;  ///get main activity in android

            // The first interstitial starts loading here, well before showQuitGameDialog calls
            // show on it.
            loadInterstitial();//load Interstitial

            // At this point the GL view is the container's only child; setupBannerAd later inserts
            // the banner ahead of it.
            container.addView(glSurfaceView);

            CCDirector.sharedDirector().attachInView(glSurfaceView);

            CCDirector.sharedDirector().setDisplayFPS(false);


            // Game data and size scaling are initialized before MenuLayer, the first layer, is
            // constructed.
            GameDoc.initialize();
            Macros.INIT_SIZE_SCALE();

            CCScene pScene = CCScene.node();

            MenuLayer pTitleLayer = new MenuLayer();
            pScene.addChild(pTitleLayer);

            // The menu scene becomes the first entry on the director's scene stack, and the back
            // handlers' popScene calls unwind toward it.
            CCDirector.sharedDirector().pushScene(pScene);

            GameSettings settings = new GameSettings(getApplicationContext());


            // Only a successful sign-in in initGameCenter writes this flag as true, so automatic
            // sign-in at launch happens only for users who have signed in before; a fresh install
            // reads the default false and skips it.
            if (settings.isGameCenterLoginFirstTime()) {
                CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {


                        initGameCenter(true);

                    }
                });
            }

            // Only builds the listener; onResume registers it.
            setPhoneCallReceiver();
            mMultiWindow = new SMultiWindow();
            // Any initialization failure is swallowed, so start-up continues without multi-window
            // support.
            try {
                mMultiWindow.initialize(this);
            } catch (Exception e) {

            }
        }


    }

    /**
     * Two-choice prompt shown on the UI thread: Share goes to shareApp and Rate goes to rateApp,
     * and each of those posts its own work to the UI thread again.
     */
    public void showRateShareDialog() {
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {


                AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
                builder.setTitle("Do you Like the app? To keep it FREE, please give us 5 stars review and share it with friends!")
                        .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                shareApp(DinoMatchandPop.this);
                            }
                        })
                        .setNegativeButton("Rate", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                rateApp(DinoMatchandPop.this);
                            }
                        });
                // Create the AlertDialog object and show it
                builder.create().show();


            }
        });
    }

    /**
     * Music pauses while a call rings or is active and resumes when the line goes idle;
     * GameSetting.isCallEnable records the call so that onResume does not restart music in the
     * middle of a call.
     */
    public void setPhoneCallReceiver() {
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    SoundManager.sharedSoundManager().pauseMusic();
                    GameSetting.isCallEnable = true;


                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    GameSetting.isCallEnable = false;
                    SoundManager.sharedSoundManager().resumeMusic();

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    SoundManager.sharedSoundManager().pauseMusic();
                    GameSetting.isCallEnable = true;

                }
                super.onCallStateChanged(state, incomingNumber);

            }

        };
    }


    /**
     * Returns null until onCreate has run.
     */
    public static Activity getMainActivity() {
        return mainActivity;
    }


    /**
     * Creates a fresh interstitial and starts loading it; calling this again replaces the previous
     * instance.
     */
    public void loadInterstitial() {
        interstitial = new InterstitialAd(DinoMatchandPop.this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_wall));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                super.onAdFailedToLoad(errorCode);


            }

            // Reloads into the same interstitial object, so each later quit from a game has a new
            // ad to show.
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);

            }
        });

    }


    /**
     * Picks the back action from the exact class of the running scene's first child. Because
     * equals is used rather than instanceof, a subclass of a listed layer falls through to the
     * final popScene.
     */
    @Override
    public void onBackPressed() {

        CCScene runningScene = CCDirector.sharedDirector().getRunningScene();
        CCLayer running_layer = (CCLayer) runningScene.getChildren().get(0);

        if (running_layer.getClass().equals(GameLayer.class)) {
            //There is something to do when the game layer is running
            showQuitGameDialog();
        } else if (running_layer.getClass().equals(HelpLayer.class)) {
            //There is something to do when the help layer is running
            CCDirector.sharedDirector().popScene();
        } else if (running_layer.getClass().equals(MenuLayer.class)) {
            //There is something to do when the menu is running
            if (isClickOnHighScore) {


                // Cleared before delegating, so the next back press on the menu reaches
                // showQuitDialog.
                isClickOnHighScore = false;
                MenuLayer menu = (MenuLayer) running_layer;
                menu.deviceBackPressFromHome();


            }
            else {
                showQuitDialog();
            }


        }

        else if (running_layer.getClass().equals(SelectLevelLayer.class)) {
            //There is something to do when the select level layer is running
            CCDirector.sharedDirector().popScene();
        } else if (running_layer.getClass().equals(LoadingLayer.class)) {
            //Back is ignored while the loading layer is running
        } else {
            // Any other layer simply returns to the previous scene.
            CCDirector.sharedDirector().popScene();
        }
    }

    /**
     * Confirming resumes music unless GameDoc mutes sound, leaves the game scene and then shows
     * the interstitial prepared by loadInterstitial; No only dismisses the dialog.
     */
    public void showQuitGameDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
        builder.setTitle("Are you sure you want to quit the game?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (GameDoc.m_bSoundMute == false) {
                            SoundManager.sharedSoundManager().resumeMusic();
                        }
                        CCDirector.sharedDirector().popScene();
                        interstitial.show();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }

    /**
     * Confirming pops the menu scene and finishes the activity; this is the only path in this
     * class that calls finish.
     */
    public void showQuitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
        builder.setTitle("Are you sure you want to quit the game?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        CCDirector.sharedDirector().popScene();
                        DinoMatchandPop.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the sign-in screens go to the helper so it can resume connecting; before
        // initGameCenter has created a helper, there is nothing to forward.
        if (mHelper != null)
            mHelper.onActivityResult(requestCode, resultCode, data);    // the sign-in's account picker or consent
    }

    @Override
    public void onPause() {
        super.onPause();
        // The director and music stop together with the activity.
        CCDirector.sharedDirector().pause();
        SoundManager.sharedSoundManager().pauseMusic();

        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            // LISTEN_NONE removes the LISTEN_CALL_STATE registration made in onResume.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        CCDirector.sharedDirector().resume();

        // While a call is in progress music stays paused; the call listener resumes it once the
        // line is idle.
        if (GameSetting.isCallEnable == false) {


            SoundManager.sharedSoundManager().resumeMusic();

            // Reapplies the sound state from the manager's mute flag: muted means sound off,
            // otherwise sound on.
            if (SoundManager.sharedSoundManager().isMute() == true) {
                SoundManager.sharedSoundManager().setSoundOn(false);
            } else {
                SoundManager.sharedSoundManager().setSoundOn(true);
            }


        }
        // Shows any pending in-app notification each time the game returns to the foreground.
        mMixpanelAPI.getPeople().showNotificationIfAvailable(this);

        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued Mixpanel events are sent before game data and all cached textures are released.
        mMixpanelAPI.flush();
        GameDoc.uninitialize();
        CCTextureCache.sharedTextureCache().removeAllTextures();
    }

    /**
     * Builds a smart banner and starts loading it; the banner joins the layout only when
     * onAdLoaded fires.
     */
    public void setupBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.Admob_Banner_ID));
        adView.setAdSize(AdSize.SMART_BANNER);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        adRequestBuilder.setGender(AdRequest.GENDER_UNKNOWN);

        AdRequest adRequest = adRequestBuilder.build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() {


                if (DinoMatchandPop.this.adView != null) {


                    // If a banner already sits at index 0, the container has two children, so the
                    // old banner is removed first. For example, the first load sees 1 child (the
                    // GL view), skips removal and inserts, giving [banner, GL]; a later load sees
                    // 2, removes the old banner and inserts the new one.
                    if (container.getChildCount() > 1) {

                        container.removeViewAt(0);

                    }


                    container.addView(DinoMatchandPop.this.adView, 0);
                    DinoMatchandPop.this.adView.setVisibility(View.VISIBLE);
                }


            }


        });


    }

    /**
     * Removes index 0 only when a banner has been inserted ahead of the GL view, then hides the ad
     * view and drops it; adView must have been created by setupBannerAd first.
     */
    public void removeBanner() {


        if (container.getChildCount() > 1) {

            container.removeViewAt(0);

        }
        adView.setVisibility(View.GONE);
        adView = null;


    }


    /**
     * Logs the click, then opens the system chooser with promo text plus the share link resource,
     * attaching the launcher icon as an android.resource URI.
     */
    public void shareApp(final Context ctx) {
        sendAnalytics("Facebook Sharing Click");

        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {


                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");


                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Get instantly hooked on our brand new FREE Dino Match and Pop Puzzle Game!" + getResources().getString(R.string.SHARE_APP_LINK));


                // Add a picture
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.ic_launcher));

                ctx.startActivity(Intent.createChooser(sharingIntent, "Share in..."));


            }
        });

    }

    public void moreGame() {

        final AdService ads = AppBrain.getAds();
        // showInterstitial returns false when AppBrain has no ad to show, and the toast then
        // points at connectivity.
        if (!ads.showInterstitial(this)) {
            Toast.makeText(this, "Not showing, no internet connection?", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the link resource with ACTION_VIEW through the given context, on the calling thread.
     */
    public void moreApps(Context context) {
        String url = context.getString(R.string.MORE_APP_LINK);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void rateApp(final Context ctx) {
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {


                // Opens the store link resource from this activity on the UI thread.
                String link = getResources().getString(R.string.STORE_LINK);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(link));
                startActivity(i);


            }
        });


    }

    /**
     * Manual sign-in entry point: logs the click, then runs initGameCenter on the UI thread.
     */
    public void onGameCenterClick() {
        sendAnalytics("Game Center Click");
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                initGameCenter(false);
            }
        });


    }

    /// turn on the game center
    public void initGameCenter(boolean showDialog) {


        // Connection state starts over as false for every attempt; only onSignInSucceeded sets it
        // back to true.
        isConnected = false;

        // A positive status from NetworkUtil is treated as a usable connection; otherwise no
        // helper is created and the user sees a toast.
        if (NetworkUtil.getConnectivityStatus(this) > 0) {
            mHelper = new GameHelper(DinoMatchandPop.this, GameHelper.CLIENT_GAMES);


            // Raises the helper's cap on automatic sign-in attempts to 100.
            mHelper.setMaxAutoSignInAttempts(100);


            GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
                @Override
                public void onSignInFailed() {

                    Log.d("GameHelp", "Not Connected!");

                }

                @Override
                public void onSignInSucceeded() {

                    GameSettings settings = new GameSettings(getApplicationContext());


                    // Both flags are saved through GameSettings; the login flag is what makes
                    // onCreate sign in automatically on later launches.
                    settings.saveGameCenterState(true);

                    settings.saveGameCenterLoginFirstTime(true);


                    Toast.makeText(getApplicationContext(), "Connected to Google Game Center!", Toast.LENGTH_SHORT).show();


                    isConnected = true;

                }


            };


            // setup must come before onStart, which begins connecting and later triggers one of
            // the listener callbacks.
            mHelper.setup(listener);
            mHelper.onStart(DinoMatchandPop.this);


        } else {


            Toast.makeText(this, "Please, Check your internet connection!", Toast.LENGTH_LONG).show();


        }


    }


    // Show Game Center Leaderboard
    public void showLeaderboard() {
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Uses mHelper directly, so it relies on onLeadBoardClick having confirmed the
                // helper exists and is connected.
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), getResources().getString(R.string.leaderboard_high_score)), GameSettings.REQUEST_LEADERBOARD);


            }

        });


    }


    /// show the leaderboard
    public void onLeadBoardClick() {
        sendAnalytics("Leaderboard Click");
        // When not connected, this starts a sign-in and returns; after the sign-in succeeds, the
        // user must tap again to see the board.
        if (mHelper != null && isConnected) {

            showLeaderboard();

        } else {


            Toast.makeText(getApplicationContext(), "Google Game Center, connecting...", Toast.LENGTH_SHORT).show();

            initGameCenter(true);


        }


    }


    // the achievement click
    public void onAchievementsClick() {

        sendAnalytics("Achievement Click");
        // Same gate as the leaderboard: without a connection, only a sign-in is started.
        if (mHelper != null && isConnected) {

            showAchievements();

        } else {

            Toast.makeText(getApplicationContext(), "Google Game Center, connecting...", Toast.LENGTH_SHORT).show();

            initGameCenter(true);


        }
    }

    public void showAchievements() {

        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), GameSettings.REQUEST_ACHIEVEMENTS);


            }
        });
    }

    /**
     * Synchronized so that concurrent first calls for one key build a single tracker. APP_TRACKER
     * uses the ID string resource, GLOBAL_TRACKER its XML config, and any other value falls
     * through to the ecommerce XML config.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(CCDirector.sharedDirector().getActivity());
            Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker(getResources().getString(R.string.Google_Analytics_ID))
                    : (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics
                    .newTracker(R.xml.global_tracker) : analytics
                    .newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    /**
     * Records each event as an app-view hit whose screen name is the message, so event names
     * appear as screens in reports; the screen name stays set on the shared app tracker for later
     * hits.
     */
    public void sendAnalytics(String inputMessage) {


        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(inputMessage);
        t.send(new HitBuilders.AppViewBuilder().build());


    }


    public void callSetAchievements(final int level) {
        // Returns without unlocking anything when not signed in; this check also keeps
        // setAchievements from running with a null mHelper.
        if (mHelper == null || !isConnected)
            return;

        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAchievements(level);
            }
        });


    }


    /**
     * Maps a level number to achievement IDs. Levels 1 to 12 each unlock one element achievement,
     * and 5 and 10 also unlock a pass-level one; 20 to 80 in steps of 10, plus 99, unlock
     * pass-level achievements. Any other level, such as 15, matches no case and does nothing.
     */
    public void setAchievements(int level) {


        switch (level) {
            case 1:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_bomb_element));
                break;
            case 2:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_lightning_element));
                break;
            case 3:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_minus_5_blocks_element));
                break;
            case 4:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_ice_element));
                break;
            case 5:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_plus_5_blocks_element));
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_pass_the_5th_level));
                break;
            case 6:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_arrow_element));
                break;
            case 7:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_minus_10_blocks_element));
                break;
            case 8:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_invisible_element));
                break;
            case 9:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_plus_10_blocks_element));
                break;
            case 10:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_lock_element));
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_pass_the_10th_level));
                break;
            case 11:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_clock_element));
                break;
            case 12:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_open_rolling_element));
                break;
            case 20:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_pass_the_20th_level));
                break;
            case 30:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_pass_the_30th_level));
                break;
            case 40:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_pass_the_40th_level));
                break;
            case 50:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_pass_the_50th_level));
                break;
            case 60:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_pass_the_60th_level));
                break;
            case 70:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_pass_the_70th_level));
                break;
            case 80:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_pass_the_80th_level));
                break;

            case 99:
                Games.Achievements.unlock(mHelper.getApiClient(), getApplicationContext().getString(R.string.achievement_pass_the_99th_level));
                break;
        }
    }

    public void submitHighestScore(final int highScore) {
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The connection check runs on the UI thread when the runnable executes; without a
                // sign-in, the score is not queued and only a toast is shown.
                if (mHelper != null && isConnected) {
                    Games.Leaderboards.submitScore(mHelper.getApiClient(), getResources().getString(R.string.leaderboard_high_score), highScore);
                } else {

                    Toast.makeText(getApplicationContext(), "Please, login to Google Game Center", Toast.LENGTH_SHORT).show();

                }

            }

        });


    }


}
