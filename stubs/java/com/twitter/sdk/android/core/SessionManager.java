// Stand-in for Twitter Kit's SessionManager (the real SDK is not served here).
package com.twitter.sdk.android.core;

public interface SessionManager<T extends Session> {
	T getActiveSession();

	void setActiveSession(T session);
}
