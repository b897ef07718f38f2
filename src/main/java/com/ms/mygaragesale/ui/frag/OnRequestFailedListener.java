package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;

/**
 * Receives a request's AppError; UserUpdateCallback also calls it with null after a successful
 * update.
 */
public interface OnRequestFailedListener {

    public void onError(AppError appError);
}
