/*
 * One volatile field, so a session set on one thread is seen by reads on any other; there is no
 * locking.
 */
package com.digits.sdk.android;

import com.twitter.sdk.android.core.SessionManager;

/**
 * Keeps the signed-in session in memory.
 */
class DigitsSessionManager implements SessionManager<DigitsSession> {
    private volatile DigitsSession activeSession;

    @Override
    public DigitsSession getActiveSession() {
        return activeSession;
    }

    @Override
    public void setActiveSession(DigitsSession session) {
        // Passing null clears the active session.
        activeSession = session;
    }
}
