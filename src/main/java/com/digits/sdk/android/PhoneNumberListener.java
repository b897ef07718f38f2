/*
 * Callback that receives the PhoneNumber found by PhoneNumberTask.
 */
package com.digits.sdk.android;

interface PhoneNumberListener {

    void onPhoneNumberLoaded(PhoneNumber result);
}
