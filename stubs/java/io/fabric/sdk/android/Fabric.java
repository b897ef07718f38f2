// Stand-in for Fabric (the real SDK is not served here): keeps the kits it is started with and
// hands each the application context; its logger writes to android.util.Log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
	private static final Logger LOGGER = Log::e;
	private static Fabric singleton;

	private final Map<Class<?>, Kit> kits = new HashMap<>();

	private Fabric(Context context, Kit... kits) {
		for (Kit kit : kits) {
			kit.context = context;
			this.kits.put(kit.getClass(), kit);
		}
	}

	public static Fabric with(Context context, Kit... kits) {
		// Each call replaces the kits; Fabric keeps its first instance and ignores later calls.
		singleton = new Fabric(context.getApplicationContext(), kits);
		return singleton;
	}

	public static <T extends Kit> T getKit(Class<T> cls) {
		return cls.cast(singleton.kits.get(cls));
	}

	public static Logger getLogger() {
		return LOGGER;
	}
}
