/*
 * Error messages for the phone-number step. It adds five error codes to the base map: three point
 * to the retry-number string and two to the alternative confirmation string.
 */
package com.digits.sdk.android;

import android.content.res.Resources;

class PhoneNumberErrorResources extends ErrorMessages {
    PhoneNumberErrorResources(Resources resources) {
        super(resources);
        errorCodes.put(44, R.string.dgts__try_again_phone_number);
        errorCodes.put(300, R.string.dgts__try_again_phone_number);
        errorCodes.put(303, R.string.dgts__try_again_phone_number);
        errorCodes.put(285, R.string.dgts__confirmation_error_alternative);
        errorCodes.put(286, R.string.dgts__confirmation_error_alternative);
    }
}
