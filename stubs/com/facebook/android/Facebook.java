package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;

import java.util.UUID;

/**
 * Stand-in for Facebook's client (Facebook can't be reached here). There is no sign-in service:
 * authorize opens a session at once. The session is kept for the process, as the real library
 * caches it, until it is cleared. The feed dialog posts at once and answers with the new post's
 * id.
 */
public class Facebook {

	private static Session session;
	private static int posts;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/**
	 * appId is ignored; the real client throws IllegalArgumentException when it is null.
	 */
	public Facebook(String appId) {
	}

	public boolean isSessionValid() {
		return session != null && session.isOpened();
	}

	public String getAccessToken() {
		return isSessionValid() ? session.getAccessToken() : null;
	}

	public Session getSession() {
		return session;
	}

	/** There is no install to publish without the service. */
	public void setShouldAutoPublishInstall(boolean value) {
	}

	public void authorize(Activity activity, String[] permissions, int requestCode,
			DialogListener listener) {
		session = new Session(UUID.randomUUID().toString());
		Bundle values = new Bundle();
		values.putString("access_token", session.getAccessToken());
		listener.onComplete(values);
	}

	/** authorize completes without a sign-in screen, so no result comes back here. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters,
			DialogListener listener) {
		if (!"feed".equals(action)) {
			listener.onError(new DialogError("Unknown dialog: " + action));
			return;
		}
		Bundle values = new Bundle();
		synchronized (Facebook.class) {
			values.putString("post_id", "me_" + ++posts);
		}
		listener.onComplete(values);
	}
}
