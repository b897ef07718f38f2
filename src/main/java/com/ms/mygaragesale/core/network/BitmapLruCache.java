/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by the string ImageLoader passes
 * in.
 */
package com.ms.mygaragesale.core.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

class BitmapLruCache implements ImageCache {

	private final LruCache<String, Bitmap> cache;

	final NetworkManager outer;
	
	BitmapLruCache(NetworkManager outer) {
		this.outer = outer;
		// The limit counts entries, not bytes, so at most 100 bitmaps stay cached.
		cache = new LruCache<String, Bitmap>(100);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
