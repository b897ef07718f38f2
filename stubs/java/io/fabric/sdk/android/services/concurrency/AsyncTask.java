// Stand-in for Fabric's concurrency.AsyncTask (the real SDK is not served here): runs doInBackground
// on the given executor and onPostExecute on the main looper.
package io.fabric.sdk.android.services.concurrency;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class AsyncTask<Params, Progress, Result> {
	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, final Params... params) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// Runs on every call; Fabric's task throws IllegalStateException when executed twice.
		exec.execute(() -> {
			final Result result = doInBackground(params);
			mainHandler.post(() -> onPostExecute(result));
		});
		return this;
	}
}
