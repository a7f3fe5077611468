package com.facebook.android;

/**
 * Stand-in for Facebook's error (Facebook can't be reached here): an error that the service
 * reports.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
