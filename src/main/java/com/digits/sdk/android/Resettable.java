/*
 * Declares two hooks with no arguments or results; each implementer decides what resetting and
 * resuming do.
 */
package com.digits.sdk.android;

/**
 * Lifecycle hooks of a screen: onReset when its host goes away, onResume when it shows again.
 */
interface Resettable {
    void onReset();

    void onResume();
}
