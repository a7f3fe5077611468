package com.mivevan.liftmaster;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Runs the game's frames: advances the model while MenuOption.doUpdate is set and draws it on the
 * view's surface.
 */
public class UIThread extends Thread {

	/**
	 * About 33 frames a second. The model moves a set amount per step, so the frame rate sets the
	 * game's speed.
	 */
	private static final long FRAME_MS = 30;

	public UIModel mUIModel;
	private AgileBuddyView mView;
	private SurfaceHolder mHolder;
	private volatile boolean mRun = true;

	public UIThread(AgileBuddyView view, UIModel model) {
		mView = view;
		mHolder = view.getHolder();
		mUIModel = model;
	}

	@Override
	public void run() {
		// Either flag stops the loop: end() clears mRun, and leaving the game sets surfaceDesrtoy.
		while (mRun && !mView.surfaceDesrtoy) {
			if (MenuOption.doUpdate) {
				mUIModel.update();
			}
			// no canvas while the surface is not ready: the frame is skipped
			Canvas canvas = mHolder.lockCanvas();
			if (canvas != null) {
				try {
					mUIModel.draw(canvas);
				} finally {
					// Unlocking in finally keeps the surface from staying locked when draw throws.
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				sleep(FRAME_MS);
			} catch (InterruptedException e) {
				// An interrupt ends the thread at once.
				return;
			}
		}
	}

	/** Ends the loop and waits for the frame in progress. */
	public void end() {
		mRun = false;
		// A thread that joins itself never returns, and one never started is not alive, so neither
		// waits here.
		if (isAlive() && this != Thread.currentThread()) {
			try {
				join();
			} catch (InterruptedException e) {
			}
		}
	}
}
