/*
 * Immutable value that holds a phone number with its country ISO code and country code. Its static
 * checks let the phone-number step decide whether to restore a loaded number or country.
 */
package com.digits.sdk.android;

import android.text.TextUtils;

public class PhoneNumber {
    /**
     * Shared empty instance. equals is not overridden, so the checks below only reject this exact
     * object; an equal-looking new PhoneNumber("", "", "") is caught by the emptiness checks
     * instead.
     */
    private static final PhoneNumber EMPTY = new PhoneNumber("", "", "");
    private final String phoneNumber;
    private final String countryIso;
    private final String countryCode;

    public PhoneNumber(String phoneNumber, String countryIso, String countryCode) {
        this.phoneNumber = phoneNumber;
        this.countryIso = countryIso;
        this.countryCode = countryCode;
    }

    public static PhoneNumber getEmpty() {
        return EMPTY;
    }

    protected static boolean isComplete(final PhoneNumber phoneNumber) {
        return phoneNumber != null && !EMPTY.equals(phoneNumber) &&
                !TextUtils.isEmpty(phoneNumber.getPhoneNumber()) &&
                !TextUtils.isEmpty(phoneNumber.getCountryCode()) &&
                !TextUtils.isEmpty(phoneNumber.getCountryIso());
    }

    /**
     * Like isComplete, but it ignores the number itself. For example, ("", "US", "1") has a
     * country but is not complete.
     */
    protected static boolean hasCountry(final PhoneNumber phoneNumber) {
        return phoneNumber != null && !EMPTY.equals(phoneNumber) &&
                !TextUtils.isEmpty(phoneNumber.getCountryCode()) &&
                !TextUtils.isEmpty(phoneNumber.getCountryIso());
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryIso() {
        return countryIso;
    }
}
