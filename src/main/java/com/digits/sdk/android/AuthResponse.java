/*
 * Gson fills both fields from the snake_case keys in the annotations, so the Java field names play
 * no part in parsing.
 */
package com.digits.sdk.android;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the auth call for a registered number: the ids the PIN screen submits with.
 */
class AuthResponse {
    @SerializedName("request_id")
    public String requestId;

    @SerializedName("user_id")
    public long userId;
}
