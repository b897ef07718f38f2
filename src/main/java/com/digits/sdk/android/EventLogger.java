package com.digits.sdk.android;

/**
 * The flow's event sink. The steps are handed one but log nothing through it.
 */
class EventLogger {
}
