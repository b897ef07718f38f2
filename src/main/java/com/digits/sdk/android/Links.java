/*
 * Holds parsed URIs for the terms of service and the product site.
 */
package com.digits.sdk.android;

import android.net.Uri;

class Links {
    public static final Uri TERMS_URI = Uri.parse("https://twitter.com/tos");
    public static final Uri DIGITS_URI = Uri.parse("https://www.digits.com");
}
