/*
 * Error message provider for the confirmation screens; every lookup is inherited from
 * ErrorMessages over these resources.
 */
package com.digits.sdk.android;

import android.content.res.Resources;

/**
 * Error texts of the confirmation code and PIN screens.
 */
class ConfirmationErrorResources extends ErrorMessages {
    ConfirmationErrorResources(Resources resources) {
        super(resources);
    }
}
