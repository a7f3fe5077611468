package com.google.android.gms.ads;

import android.location.Location;

/**
 * Stand-in for the ad service's request (the ad service can't be reached here): it carries the
 * targeting that the caller gives.
 */
public class AdRequest {

	final Location location;
	final boolean childDirected;

	private AdRequest(Builder builder) {
		location = builder.location;
		childDirected = builder.childDirected;
	}

	public static class Builder {
		private Location location;
		private boolean childDirected;

		public Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
