/*
 * Shows the five best scores from the app's database in a list under a header row labelled Ranking
 * and Score, and plays the looping splash track when sound is on. getScoreList opens the database
 * through getSqlDatabase, reads the rows into ScoreBean objects for ScorelistAdapter, and closes
 * the cursor and the database. The shared banner is attached to the ad container in onResume and
 * detached in onPause. The music player is released in onPause and onStop and rebuilt in onResume.
 */
package com.mivevan.liftmaster;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevan.liftmaster.database.DatabaseHandler;

import java.util.ArrayList;

public class GlobalRankingActivity extends Activity {

	private ListView mScoreListView;
	private DatabaseHandler mDBHandler;
	private SQLiteDatabase mSqlDB;
	MediaPlayer player;
	RelativeLayout rel;
	Context temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.ranking);

		// ===== Sound Code START

		try {
			player = new MediaPlayer();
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

		// ===== Sound Code END

		mScoreListView = (ListView) findViewById(R.id.mScoreList);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is inflated from the same row layout as the scores, and its two text views
		// get the column titles instead of values.
		View mHeaderRow = mInflater.inflate(R.layout.score_list_row, null);
		TextView mRowId = (TextView) mHeaderRow.findViewById(R.id.txtScoreID);
		TextView mRowScore = (TextView) mHeaderRow.findViewById(R.id.txtScore);
		mRowId.setText("Ranking");
		mRowScore.setText("Score");
		// The header is added before setAdapter, which older Android versions require for list
		// headers.
		mScoreListView.addHeaderView(mHeaderRow);
		// For stored scores 40, 90, 75, 90, 60 and 10, the list shows ranks 1 to 5 with scores 90,
		// 90, 75, 60, 40; the limit of five rows leaves out the 10.
		ScorelistAdapter mAdapter = new ScorelistAdapter(this, getScoreList());
		mScoreListView.setAdapter(mAdapter);

		// Admob Code Start

		this.temp = this;
		createBanner();

		// Admob Code End
	}

	private void createBanner() {
		if (MenuOption.myTemp == null)
			MenuOption.myTemp = new AdViewClass(this);
	}

	private void AdOnPause() {
		if (MenuOption.myTemp != null) {
			MenuOption.myTemp.AdOnPause();
			rel.removeAllViews();
		}
	}

	private void AdOnResume() {
		if (MenuOption.myTemp != null) {
			this.rel = (RelativeLayout) this.findViewById(R.id.ad);
			rel.addView(AdViewClass.myView);

			MenuOption.myTemp.AdOnResume();
		}
	}

	/**
	 * Returns at most five rows, ordered by score from high to low. Rankings are numbered from 1
	 * by position, not taken from the stored ids. Column 1 is read as the score. An empty table
	 * gives an empty list. The cursor and the database are closed once read.
	 */
	private ArrayList<ScoreBean> getScoreList() {
		Cursor mCursor = getSqlDatabase().query(false,
				DatabaseHandler.TABLE_NAME, null, null, null, null, null,
				"score DESC", "5");
		ArrayList<ScoreBean> mScoreList = new ArrayList<ScoreBean>();
		int i = 1;
		// The do-while reads a row before it tests anything, so this count check keeps it from
		// reading an empty cursor.
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			do {
				ScoreBean mBean = new ScoreBean();
				mBean.set_id(i);
				mBean.setScore(mCursor.getInt(1));
				mScoreList.add(mBean);
				i++;
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		// mSqlDB was set by getSqlDatabase during the query above, so this closes the same
		// connection the cursor came from.
		mSqlDB.close();
		return mScoreList;
	}

	private SQLiteDatabase getSqlDatabase() {
		if (mDBHandler == null)
			mDBHandler = new DatabaseHandler(this);
		// A writable database is opened on every call and kept in mSqlDB so the caller can close
		// it, while the handler is created once and reused.
		mSqlDB = mDBHandler.getWritableDatabase();
		return mSqlDB;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdOnPause();
		if (player != null) {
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
		// The shared banner is attached here and detached in onPause, so it is never in two
		// containers at once.
		AdOnResume();
		try {
			if (player == null && MenuOption.soundOn == true) {
				player = new MediaPlayer();
				player = MediaPlayer
						.create(getApplicationContext(), R.raw.splash);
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
