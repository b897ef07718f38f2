/*
 * Public final holder for constants; it declares no members.
 */
package com.digits.sdk.android;

public final class DigitsConstants {
}
