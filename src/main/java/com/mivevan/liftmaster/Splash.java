package com.mivevan.liftmaster;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows the logo, then after 3 s the splash image with looping music, then after another 3 s opens
 * MenuOption. Both steps go through one handler, and logoflag selects which step runs.
 */
public class Splash extends Activity
{

	ImageView logoimg;
	ImageView splashimg;
	Thread t;
	boolean logoflag = true;
	boolean paused;
	public MediaPlayer player;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
				
		 // Keeps onResume from starting music during the logo phase; it is set from the Sound
		 // option once the splash image appears.
		 MenuOption.soundOn = false;
		 
		logoimg = (ImageView) findViewById(R.id.logo);
		splashimg = (ImageView) findViewById(R.id.splash);

		t = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Back clears threadHandler; each message is sent only while it is set.
					Thread.sleep(3000);
					Handler handler = threadHandler;
					if (handler != null)
						handler.sendEmptyMessage(0);
					// A second message with logoflag already false starts MenuOption.
					Thread.sleep(3000);
					handler = threadHandler;
					if (handler != null)
						handler.sendEmptyMessage(0);
					
				}
				catch (InterruptedException e)
				{

				}
			}
		});
		t.start();
	}
	
	
	private volatile Handler threadHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (logoflag == true)
			{
				logoimg.setVisibility(View.GONE);
				splashimg.setVisibility(View.VISIBLE);
		
				logoflag = false;
				
				 MenuOption.soundOn = PreferenceManager.getDefaultSharedPreferences(
						 Splash.this).getBoolean(Prefs.KEY_SOUND, true);
				
				try {
			
					
					player = new MediaPlayer();
					// create() replaces the MediaPlayer made on the line above.
					player = MediaPlayer.create(
							getApplicationContext(), R.raw.splash);
					// Left in the background, the music waits for onResume.
					if (player!=null && MenuOption.soundOn && !paused) {
					
						player.setVolume(100, 100);
						player.setLooping(true);
						player.start();
						
						
					}
					else {
						// Runs when player is null, sound is off or the screen is paused; it throws and
						// the catch swallows it.
						player.prepare();
						player.start();
					}
				} catch (Exception e) {
				}
				
			}
			else
			{
				
				Intent intent = new Intent(Splash.this,MenuOption.class);
				startActivity(intent);
				
				finish();
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			try
			{

				if (t != null)
				{

					// The thread reference is cleared before interrupting; the interrupt ends the
					// sleep, so no further messages are sent.
					Thread moribund = t;
					t = null;

					moribund.interrupt();
				}
				// A background thread already past its sleep finds this field cleared and sends
				// nothing.
				threadHandler = null;

			}
			catch (Exception e)
			{
				

			}
			finish();
			return true;
		}
		// Other keys, the volume keys among them, keep their usual handling.
		return super.onKeyDown(keyCode, event);
	}
	
	
	public void onPause() {
		super.onPause();
		paused = true;

		// Releases the player on every pause; onResume creates a new one when sound is on.
		if (player != null) {
			player.release();
			player = null;

		}

	}
	
	
	protected void onResume() {
		super.onResume();
		paused = false;
		try {
			 if (player == null && MenuOption.soundOn)
			 {
				 player = new MediaPlayer();
				 player = MediaPlayer.create(
				 getApplicationContext(), R.raw.splash);
				 }
				 if (player != null && MenuOption.soundOn) {

				 player.setVolume(100, 100);
				 player.setLooping(true);
				 player.start();

				 }
			 
			else {
				// Reached when sound is off, including when player is null; any exception is
				// swallowed by the catch.
				player.prepareAsync();
				player.start();
			}

		} catch (Exception e) {
		}

	}
	
	
	

	public void onDestroy()
	{
		super.onDestroy();
		// The splash image may have made a player after the last pause.
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
