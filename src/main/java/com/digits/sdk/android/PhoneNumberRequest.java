/*
 * Gson request body that sends the phone number as phone_number.
 */
package com.digits.sdk.android;

import com.google.gson.annotations.SerializedName;

public class PhoneNumberRequest {
    @SerializedName("phone_number")
    public String phoneNumber;
}
