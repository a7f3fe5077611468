package com.facebook.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for Facebook's asynchronous graph requests (Facebook can't be reached here). Requests
 * are answered on a background thread, as the real runner answers. The user of this process has
 * liked no pages, so "me/likes" lists none.
 */
public class AsyncFacebookRunner {

	private final Facebook facebook;

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			public void run() {
				if (!facebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("No valid session"), null);
				} else if (!"me/likes".equals(graphPath)) {
					// Every path but me/likes fails here; the real runner queries the graph for
					// it.
					listener.onFileNotFoundException(new FileNotFoundException(graphPath), null);
				} else {
					try {
						listener.onComplete(new JSONObject().put("data", new JSONArray()).toString(), null);
					} catch (JSONException e) {
						listener.onFacebookError(new FacebookError(e.getMessage()), null);
					}
				}
			}
		}.start();
	}
}
