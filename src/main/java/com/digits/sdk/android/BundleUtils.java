/*
 * Stateless static helpers; hasKey is the one-key form of containsKeys.
 */
package com.digits.sdk.android;

import android.os.Bundle;

/**
 * Key checks that treat a null bundle as empty.
 */
class BundleUtils {
    /**
     * Returns false at the first absent key. A non-null bundle with no keys asked for gives true.
     */
    static boolean containsKeys(Bundle bundle, String... keys) {
        if (bundle == null) {
            return false;
        }
        for (String key : keys) {
            if (!bundle.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    static boolean hasKey(Bundle bundle, String key) {
        return containsKeys(bundle, key);
    }
}
