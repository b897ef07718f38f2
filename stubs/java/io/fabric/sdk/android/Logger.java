// Stand-in for Fabric's Logger (the real SDK is not served here): the one method the code calls.
package io.fabric.sdk.android;

public interface Logger {
	void e(String tag, String text);
}
