package com.facebook;

/**
 * Stand-in for Facebook's session (Facebook can't be reached here): an access token that stays
 * until it is cleared.
 */
public class Session {

	private String accessToken;

	public Session(String accessToken) {
		this.accessToken = accessToken;
	}

	public boolean isOpened() {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
	}
}
