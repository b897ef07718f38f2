/*
 * Maps server error codes to string resources and resolves them through the given Resources.
 * Unmapped codes fall back to the retry text.
 */
package com.digits.sdk.android;

import android.content.res.Resources;
import android.util.SparseIntArray;

class ErrorMessages implements ErrorMessageProvider {
    /**
     * Keys are error codes and values are string resource ids; 10 is only the initial capacity.
     */
    protected final SparseIntArray errorCodes = new SparseIntArray(10);
    private final Resources resources;

    ErrorMessages(final Resources resources) {
        errorCodes.put(88, R.string.dgts__confirmation_error_alternative);
        errorCodes.put(284, R.string.dgts__network_error);
        errorCodes.put(302, R.string.dgts__network_error);
        errorCodes.put(240, R.string.dgts__network_error);
        errorCodes.put(87, R.string.dgts__network_error);
        this.resources = resources;
    }

    @Override
    public String getRetryMessage() {
        return resources.getString(R.string.dgts__try_again);
    }

    @Override
    public String getMessage(int errorCode) {
        // -1 is the miss marker, e.g. code 88 gives the alternative confirmation text, while code
        // 99 is unmapped and gives the retry text.
        final int messageId = errorCodes.get(errorCode, -1);
        return messageId == -1 ? getRetryMessage() : resources.getString(messageId);
    }

    @Override
    public String getNetworkErrorMessage() {
        return resources.getString(R.string.dgts__network_error);
    }
}
