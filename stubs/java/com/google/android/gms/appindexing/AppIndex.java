// Stand-in for Play services App Indexing's AppIndex (App Indexing is not served here): API is a real
// Api that GoogleApiClient.Builder.addApi accepts, with a client that connects at once (no Google
// service to bind to) and reports it as a Play services client does; AppIndexApi keeps what it
// recorded in memory, readable through recorded(), and answers through the client's state: success
// when it is connected, API_NOT_CONNECTED otherwise.
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AppIndex {
	public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
			new Api.zza<IndexingClient, Api.ApiOptions.NoOptions>() {
				@Override
				public IndexingClient zza(Context context, Looper looper, zzf clientSettings, Api.ApiOptions.NoOptions options,
						GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
					return new IndexingClient(looper, connectionCallbacks);
				}
			},
			new Api.zzc<IndexingClient>());

	/** Every action started, in order; ending one keeps it here. */
	private static final List<Action> recordedActions = new ArrayList<>();

	/** The URLs of the things whose actions were recorded, in order. */
	public static List<Uri> recorded() {
		List<Uri> urls = new ArrayList<>();
		synchronized (recordedActions) {
			for (Action action : recordedActions) {
				urls.add(action.object.url);
			}
		}
		return urls;
	}

	public static final AppIndexApi AppIndexApi = new AppIndexApi() {
		@Override
		public PendingResult<Status> start(GoogleApiClient apiClient, Action action) {
			if (!apiClient.isConnected()) {
				return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
			}
			synchronized (recordedActions) {
				// Unlike the real start, which records the action with Google, this only adds it
				// to a static list that every client in the JVM shares and that the stub never
				// clears.
				recordedActions.add(action);
			}
			return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
		}

		@Override
		public PendingResult<Status> end(GoogleApiClient apiClient, Action action) {
			// The real end reports the finished action to Google; this one sends nothing and only
			// answers with a status.
			if (!apiClient.isConnected()) {
				return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
			}
			// The view has ended; its record stays.
			return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
		}
	};

	/**
	 * The client GoogleApiClient connects: nothing to bind to, so on its looper it reports the binding's
	 * success to the connection progress, then tells the callbacks it was built with that it is connected.
	 */
	private static final class IndexingClient implements Api.zzb {
		private final Handler handler;
		private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
		private volatile boolean connected;

		IndexingClient(Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
			handler = new Handler(looper);
			this.connectionCallbacks = connectionCallbacks;
		}

		@Override
		public void zza(final GoogleApiClient.zza connectionProgress) {
			connected = true;
			handler.post(() -> {
				connectionProgress.zza(new ConnectionResult(ConnectionResult.SUCCESS));
				connectionCallbacks.onConnected(null);
			});
		}

		@Override
		public void disconnect() {
			connected = false;
		}

		@Override
		public boolean isConnected() {
			return connected;
		}

		@Override
		public void zza(zzp accountAccessor, Set<Scope> scopes) {
		}

		@Override
		public boolean zzmE() {
			return false;
		}

		@Override
		public boolean zznb() {
			return false;
		}

		@Override
		public Intent zznc() {
			return null;
		}

		@Override
		public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		}

		@Override
		public IBinder zzoT() {
			return null;
		}
	}
}
