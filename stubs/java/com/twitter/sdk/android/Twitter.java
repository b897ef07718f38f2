// Stand-in for Twitter Kit's Twitter kit (the real SDK is not served here): a Fabric kit whose
// session manager keeps the signed-in Twitter session in memory.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
	/**
	 * In memory only: lost on restart, unlike Twitter Kit, which persists sessions.
	 */
	private static final SessionManager<TwitterSession> SESSION_MANAGER = new SessionManager<TwitterSession>() {
		private volatile TwitterSession activeSession;

		@Override
		public TwitterSession getActiveSession() {
			return activeSession;
		}

		@Override
		public void setActiveSession(TwitterSession session) {
			activeSession = session;
		}
	};

	private final TwitterAuthConfig authConfig;

	public Twitter(TwitterAuthConfig authConfig) {
		this.authConfig = authConfig;
	}

	public static SessionManager<TwitterSession> getSessionManager() {
		return SESSION_MANAGER;
	}
}
