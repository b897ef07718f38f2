/*
 * Background task that holds the splash screen until at least two seconds have passed since
 * SplashActivity.startTime. It then asks the activity to open the next screen on the main thread,
 * unless the task was cancelled.
 */
package com.ms.mygaragesale.ui;

import android.content.Context;
import android.os.AsyncTask;

class SplashDelayTask extends AsyncTask<Void, Void, Void> {
    final SplashActivity activity;

    public SplashDelayTask(SplashActivity activity, Context context) {
        this.activity = activity;
    }

    protected Void waitMinimumDelay(Void... params) {
        long timePassed = System.currentTimeMillis() - activity.startTime;
        // Example: 500 ms after startTime it sleeps 1500 ms, and after 2500 ms it sleeps 0. The
        // min with 2000 caps the sleep if the clock moved backwards and timePassed turned
        // negative.
        long timeLeft = Math.max(0L, 2000L - timePassed);
        timeLeft = Math.min(timeLeft, 2000L);

        try {
            Thread.sleep(timeLeft);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onDelayFinished(Void result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            activity.openNextScreen();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return waitMinimumDelay(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDelayFinished(result);
    }
}
