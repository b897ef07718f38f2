// Stand-in for Crashlytics (the real SDK is not served here): a Fabric kit that reports nothing,
// since no crash-reporting service is reachable; its builder is the one the code calls.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
	public static class Builder {
		/** Nothing is ever reported here, so there is nothing to switch off. */
		public Builder disabled(boolean disabled) {
			return this;
		}

		public Crashlytics build() {
			return new Crashlytics();
		}
	}
}
