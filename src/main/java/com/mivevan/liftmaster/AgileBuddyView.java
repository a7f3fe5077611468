package com.mivevan.liftmaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's surface. The UI thread and its model exist from construction; the thread runs while
 * the surface exists, and a new one takes the same model when the surface comes back.
 */
public class AgileBuddyView extends SurfaceView implements SurfaceHolder.Callback {

	/** Set when the game screen is left; the UI thread stops at its next frame. */
	public boolean surfaceDesrtoy = false;
	public UIThread mUIThread;

	public AgileBuddyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		// The model is made once, with the view; every later UIThread is handed this same model,
		// so the score and the lifts outlive a lost surface.
		mUIThread = new UIThread(this, new UIModel(context));
	}

	/**
	 * Takes the tilt that AgileBuddyActivity.getAnglez gives, positive while the device's left
	 * edge is down.
	 */
	public void handleMoving(float angle) {
		mUIThread.mUIModel.setTilt(angle);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// a thread runs only once, so a surface that comes back gets a new one
		if (mUIThread.getState() != Thread.State.NEW) {
			mUIThread = new UIThread(this, mUIThread.mUIModel);
		}
		mUIThread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Only the first size starts the game; later sizes change the bounds and leave the lifts
		// where they are.
		mUIThread.mUIModel.setSize(width, height);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// end() waits for the frame in progress, so no frame draws on a surface that is gone.
		mUIThread.end();
	}

	/** Ends the UI thread and lets the surface go. */
	public void releaseRes() {
		mUIThread.end();
		// Without this, the holder would still call back into a view that has been let go.
		getHolder().removeCallback(this);
	}
}
