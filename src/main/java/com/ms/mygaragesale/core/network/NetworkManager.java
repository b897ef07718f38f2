package com.ms.mygaragesale.core.network;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * A process-wide singleton. Only the context from the first getInstance call is kept; contexts
 * passed later are ignored.
 */
public class NetworkManager {
	private static NetworkManager instance;

	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private Context context;

	public NetworkManager(Context context) {
		this.context = context;
		// The queue must exist before the image loader is built on top of it.
		this.requestQueue = getRequestQueue();
		this.imageLoader = new ImageLoader( this.requestQueue,
				new BitmapLruCache(this) );
	}

	public static synchronized NetworkManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkManager(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// getApplicationContext() is key, it keeps you from leaking the
			// Activity or BroadcastReceiver if someone passes one in.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	public void cancelAll(String tag) {
		// Uses the field directly; the constructor always sets it, so it is not null here.
		requestQueue.cancelAll(tag);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Loads an image for a list row's view. A load the view started for the row's previous item
	 * is cancelled first, so it cannot land after this one.
	 */
	public void loadImage(ImageView view, String url, ImageLoader.ImageListener listener) {
		if (view.getTag() instanceof ImageLoader.ImageContainer) {
			((ImageLoader.ImageContainer) view.getTag()).cancelRequest();
		}
		view.setTag(imageLoader.get(url, listener));
	}
	
}
