package com.mivevan.liftmaster;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.mivevan.liftmaster.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * The game. Lifts rise from the bottom of the screen, and a new one enters at a random place once
 * the lowest has risen. The buddy rides the lift it stands on, falls while over none and moves
 * sideways with the tilt. Each lift newly landed on scores one. Carried to the top edge, or fallen
 * past the bottom, the mission fails: the score is saved and the ranking opens.
 */
public class UIModel {

	public static final int GAME_RUNNING = 1;
	public static final int GAME_FAILED = 2;

	public int mGameStatus = GAME_RUNNING;
	int mScore = 0;
	int mWidth = 0;
	int mHeight = 0;
	float mTilt = 0;
	final ArrayList<RectF> mLifts = new ArrayList<RectF>();
	final RectF mBuddy = new RectF();
	/** The lift the buddy stands on, null while it falls. */
	RectF mStandingOn;
	/** The lift last landed on, so that landing again on it scores nothing. */
	RectF mLastLift;
	Random mRandom = new Random();
	private Context mContext;
	private Paint mPaint = new Paint();

	public UIModel(Context context) {
		mContext = context;
		mPaint.setAntiAlias(true);
	}

	public synchronized void setTilt(float tilt) {
		mTilt = tilt;
	}

	/**
	 * The first size starts the game: the buddy stands on a lift in the middle of the screen, with
	 * lifts below it.
	 */
	public synchronized void setSize(int width, int height) {
		// A width of 0 means no size yet, and update() does nothing until one comes.
		boolean first = mWidth == 0;
		mWidth = width;
		mHeight = height;
		if (first) {
			float liftWidth = width / 4f;
			// On 400 x 800 the lift is 100 wide and 20 thick, spans 150..250, and its top is at
			// 400.
			RectF lift = new RectF((width - liftWidth) / 2, height / 2f,
					(width + liftWidth) / 2, height / 2f + height / 40f);
			mLifts.add(lift);
			// Lifts sit one gap (160 on 800) apart: tops at 560 and 720, none at 800 or below.
			for (float top = lift.top + liftGap(); top < height; top += liftGap()) {
				mLifts.add(newLift(top));
			}
			float size = width / 10f;
			// The buddy is a 40 square on 400 wide, with its feet on the lift's top.
			mBuddy.set(lift.centerX() - size / 2, lift.top - size, lift.centerX()
					+ size / 2, lift.top);
			mStandingOn = lift;
			mLastLift = lift;
		}
	}

	private float liftGap() {
		return mHeight / 5f;
	}

	private RectF newLift(float top) {
		float liftWidth = mWidth / 4f;
		// left lies in 0..width - liftWidth, so a new lift is always wholly on screen.
		float left = mRandom.nextFloat() * (mWidth - liftWidth);
		return new RectF(left, top, left + liftWidth, top + mHeight / 40f);
	}

	/** One step of the game. */
	public synchronized void update() {
		if (mWidth == 0 || mGameStatus != GAME_RUNNING) {
			return;
		}
		// 800 / 300 is about 2.67 per step, so the middle lift reaches the top in about 150 steps.
		float rise = mHeight / 300f;
		float lowest = Float.NEGATIVE_INFINITY;
		for (Iterator<RectF> it = mLifts.iterator(); it.hasNext();) {
			RectF lift = it.next();
			lift.offset(0, -rise);
			// A lift is dropped only once it is wholly above the top edge.
			if (lift.bottom < 0) {
				it.remove();
			} else {
				lowest = Math.max(lowest, lift.top);
			}
		}
		// With no lifts, lowest stays at negative infinity, so a lift enters on this same step.
		if (lowest <= mHeight - liftGap()) {
			mLifts.add(newLift(mHeight));
		}

		// a positive tilt (left edge down) moves the buddy left
		float left = mBuddy.left - mTilt * mWidth / 200f;
		// The buddy is held between 0 and width minus its own width.
		left = Math.max(0, Math.min(mWidth - mBuddy.width(), left));
		mBuddy.offsetTo(left, mBuddy.top);
		if (mStandingOn != null
				&& (mBuddy.right <= mStandingOn.left || mBuddy.left >= mStandingOn.right)) {
			mStandingOn = null;
		}
		if (mStandingOn != null) {
			mBuddy.offsetTo(left, mStandingOn.top - mBuddy.height());
		} else {
			float feet = mBuddy.bottom;
			// It falls 10 per step on 800, nearly four times faster than a lift rises.
			mBuddy.offset(0, mHeight / 80f);
			for (RectF lift : mLifts) {
				// the feet passed the lift's top, where it stood before this step's rise
				if (mBuddy.right > lift.left && mBuddy.left < lift.right
						&& feet <= lift.top + rise && mBuddy.bottom >= lift.top) {
					mBuddy.offsetTo(left, lift.top - mBuddy.height());
					mStandingOn = lift;
					// Landing again on the lift last landed on scores nothing.
					if (lift != mLastLift) {
						mScore++;
						mLastLift = lift;
					}
					break;
				}
			}
		}
		// Top at or above 0 means carried to the top; top at or past the height means fallen
		// wholly out of sight.
		if (mBuddy.top <= 0 || mBuddy.top >= mHeight) {
			failMission();
		}
	}

	/** Stops the game, saves the score and opens the ranking over the game. */
	private void failMission() {
		// Once the status changes, update() returns early, so this runs only once per game and
		// saves one row.
		mGameStatus = GAME_FAILED;
		MenuOption.doUpdate = false;
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.KEY_SCORE, mScore);
		DatabaseHandler handler = new DatabaseHandler(mContext);
		handler.getWritableDatabase().insert(DatabaseHandler.TABLE_NAME, null, values);
		handler.close();
		mContext.startActivity(new Intent(mContext, GlobalRankingActivity.class));
	}

	/** Lifts in grey, the buddy in amber, the score in white on dark blue. */
	public synchronized void draw(Canvas canvas) {
		canvas.drawColor(Color.rgb(27, 42, 73));
		mPaint.setColor(Color.rgb(176, 190, 197));
		for (RectF lift : mLifts) {
			canvas.drawRect(lift, mPaint);
		}
		mPaint.setColor(Color.rgb(249, 168, 37));
		canvas.drawOval(mBuddy, mPaint);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(mHeight / 20f);
		// The text is height / 20 tall (40 on 800), and its baseline sits that far below y = 10.
		canvas.drawText("Score: " + mScore, 10, 10 + mPaint.getTextSize(), mPaint);
	}
}
