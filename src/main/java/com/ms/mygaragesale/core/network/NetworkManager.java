package com.ms.mygaragesale.core.network;

import android.content.Context;

import com.android.volley.q;
import com.android.volley.t;
import com.android.volley.toolbox.ad;
import com.android.volley.toolbox.p;

/**
 * A process-wide singleton. Only the context from the first getInstance call is kept; contexts
 * passed later are ignored.
 */
public class NetworkManager {
	private static NetworkManager instance;

	private t requestQueue;
	private p imageLoader;
	private Context context;

	public NetworkManager(Context context) {
		this.context = context;
		// The queue must exist before the image loader is built on top of it.
		this.requestQueue = getRequestQueue();
		this.imageLoader = new p( this.requestQueue,
				new BitmapLruCache(this) );
	}

	public static synchronized NetworkManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkManager(context);
		}
		return instance;
	}

	public t getRequestQueue() {
		if (requestQueue == null) {
			// getApplicationContext() is key, it keeps you from leaking the
			// Activity or BroadcastReceiver if someone passes one in.
			requestQueue = ad.a(context.getApplicationContext());
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(q<T> req) {
		getRequestQueue().a(req);
	}

	public void cancelAll(String tag) {
		// Uses the field directly; the constructor always sets it, so it is not null here.
		requestQueue.a(tag);
	}

	public p getImageLoader() {
		return imageLoader;
	}
	
}
