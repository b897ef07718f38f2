// Stand-in for Play services App Indexing's AppIndexApi (App Indexing is not served here).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface AppIndexApi {
	PendingResult<Status> start(GoogleApiClient apiClient, Action action);

	PendingResult<Status> end(GoogleApiClient apiClient, Action action);
}
