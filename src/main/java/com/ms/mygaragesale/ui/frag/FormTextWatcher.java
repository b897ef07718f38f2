/*
 * Text watcher that reruns the owning fragment's validateForm after every edit, leaving the before
 * and during callbacks empty so validation always sees the finished text.
 */
package com.ms.mygaragesale.ui.frag;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the sale item form again after every edit of one of its fields.
 */
class FormTextWatcher implements TextWatcher {
    final CreateSaleItemFormFragment fragment;

    FormTextWatcher(CreateSaleItemFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called once per edit, after the Editable already holds the new text.
        fragment.validateForm();
    }
}
