// Stand-in for Fabric's Kit (the real SDK is not served here): a library that Fabric.with starts,
// here only given the application context.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit<Result> {
	Context context;

	public Context getContext() {
		return context;
	}
}
