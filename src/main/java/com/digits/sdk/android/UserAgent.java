/*
 * Formats the SDK version and Android release into one string; for example, version 1.3 on release
 * 5.0 gives "Digits/1.3 (Android 5.0)".
 */
package com.digits.sdk.android;

/**
 * The User-Agent of the flow's API calls.
 */
class UserAgent {
    private final String version;
    private final String osRelease;

    UserAgent(String version, String osRelease) {
        this.version = version;
        this.osRelease = osRelease;
    }

    @Override
    public String toString() {
        return "Digits/" + version + " (Android " + osRelease + ")";
    }
}
