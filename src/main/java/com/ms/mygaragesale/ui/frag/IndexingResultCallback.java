/*
 * Logs at debug level, under the tag MGS, whether an App Indexing start call for one item title
 * succeeded or failed, appending the status text on failure.
 */
package com.ms.mygaragesale.ui.frag;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.ms.mygaragesale.core.AppLog;

class IndexingResultCallback implements ResultCallback<Status> {

    final AppIndexingThread thread;
    final String title;

    IndexingResultCallback(AppIndexingThread thread, String title) {
        this.thread = thread;
        this.title = title;
    }

    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            // The title is trimmed here, as it was for the indexed name.
            AppLog.log(Log.DEBUG, "MGS", "App Indexing API: Recorded item--- " + title.trim());
        } else {
            AppLog.log(Log.DEBUG, "MGS", "App Indexing API: There was an error recording the recipe view."
                    + status.toString());
        }
    }
}
