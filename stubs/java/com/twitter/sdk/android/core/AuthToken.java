// Stand-in for Twitter Kit's AuthToken (the real SDK is not served here): the base of the token types
// a Session carries.
package com.twitter.sdk.android.core;

public abstract class AuthToken {
}
