package com.facebook.android;

/**
 * Stand-in for Facebook's dialog error (Facebook can't be reached here): a dialog that could not
 * be shown.
 */
public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
