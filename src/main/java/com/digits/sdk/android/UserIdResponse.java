/*
 * Gson model that reads the user id from the id field.
 */
package com.digits.sdk.android;

import com.google.gson.annotations.SerializedName;

public class UserIdResponse {
    @SerializedName("id")
    public long userId;
}
