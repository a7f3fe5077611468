/*
 * Shows the about screen full screen, with the title bar hidden and the display kept on. It plays
 * the looping splash track while MenuOption.soundOn is true, and its rate button opens the app's
 * store page. It also hosts the banner shared through MenuOption.myTemp: onResume moves
 * AdViewClass.myView into this screen's ad container and resumes it, and onPause pauses it and
 * empties the container. Both onPause and onStop release the music player, so onResume has to
 * build it again.
 */
package com.mivevan.liftmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutUs extends Activity {

        TextView email;
        Context context;
        MediaPlayer player;
        Context temp;
        /**
         * Set in AdOnResume and read in AdOnPause; the activity lifecycle runs onResume before
         * onPause, so it is set by the time AdOnPause uses it.
         */
        RelativeLayout rel;
        Activity activity;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // requestWindowFeature has to come before setContentView, because Android refuses
                // window features once content has been added.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.context = getApplicationContext();
                setContentView(R.layout.aboutus);
                // Any exception from the sound setup is caught and dropped, so the screen still
                // opens, only without music.
                try {
                        player = new MediaPlayer();
                        // create returns a player that is already prepared, or null when the sound
                        // resource cannot be loaded, which is what the null check below tests.
                        player = MediaPlayer.create(getApplicationContext(), R.raw.splash);
                        if (player != null && MenuOption.soundOn == true) {
                                player.setVolume(100, 100);
                                player.setLooping(true);
                                player.start();
                        } else {
                                player.prepareAsync();
                                player.start();
                        }
                } catch (Exception e) {

                }
                final ImageView bt1 = (ImageView) this.findViewById(R.id.rate);
                bt1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                try {
                                        // market: URIs are handled by an installed store app; if
                                        // none can take the intent, startActivity throws and the
                                        // catch ignores it, so the tap does nothing.
                                        Intent search = new Intent(Intent.ACTION_VIEW);
                                        search.setData(Uri
                                                        .parse("market://details?id=com.mivevan.liftmaster"));
                                        startActivity(search);
                                } catch (Exception e) {

                                }
                        }
                });
                // Admob
                this.temp = this;
                createBanner();
        }

        /**
         * Creates the single AdViewClass kept in MenuOption.myTemp only if no screen has made it
         * yet; later screens reuse it, so its inflated banner view is shared across activities.
         */
        private void createBanner() {
                if (MenuOption.myTemp == null) {
                        MenuOption.myTemp = new AdViewClass(this);
                }
        }

        private void AdOnPause() {
                if (MenuOption.myTemp != null) {
                        MenuOption.myTemp.AdOnPause();
                        // A view can have only one parent, so the shared banner is detached here;
                        // the next screen's onResume can then add it to its own container, where
                        // addView would otherwise throw.
                        rel.removeAllViews();
                }
        }

        private void AdOnResume() {
                if (MenuOption.myTemp != null) {
                        this.rel = (RelativeLayout) this.findViewById(R.id.ad);
                        // AdViewClass.myView is the static view inflated by the shared
                        // AdViewClass; the AdOnResume call after it resumes the banner, or tries
                        // to build one when none exists yet.
                        rel.addView(AdViewClass.myView);
                        MenuOption.myTemp.AdOnResume();
                }
        }

        @Override
        public void onBackPressed() {
                super.onBackPressed();
                this.finish();
        }

        @Override
        protected void onPause() {
                super.onPause();
                AdOnPause();
                if (player != null) {
                        // Setting the field to null lets the onStop check skip a second release,
                        // and tells onResume to create a new player.
                        player.release();
                        player = null;
                }
        }

        @Override
        protected void onStop() {
                super.onStop();
                if (player != null) {
                        player.release();
                        player = null;
                }
        }

        @Override
        protected void onResume() {
                super.onResume();
                AdOnResume();
                try {
                        // The player is rebuilt only when it was released and sound is on; a
                        // freshly created player starts the splash track from its beginning.
                        if (player == null && MenuOption.soundOn == true) {
                                player = new MediaPlayer();
                                player = MediaPlayer.create(getApplicationContext(),
                                                R.raw.splash);
                        }
                        if (player != null && MenuOption.soundOn == true) {
                                player.setVolume(100, 100);
                                player.setLooping(true);
                                player.start();
                        } else {
                                player.prepareAsync();
                                player.start();
                        }
                } catch (Exception e) {

                }
        }
}
