/*
 * Clears the phone-number step's error whenever the country spinner is clicked, reaching the step
 * through the controller's state field.
 */
package com.digits.sdk.android;

import android.view.View;

class CountrySpinnerClickListener implements View.OnClickListener {
    final PhoneNumberController controller;

    CountrySpinnerClickListener(PhoneNumberController controller) {
        this.controller = controller;
    }


    @Override
    public void onClick(final View view) {
        controller.state.clearError();
    }
}
