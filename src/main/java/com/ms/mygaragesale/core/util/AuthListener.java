package com.ms.mygaragesale.core.util;

import com.ms.mygaragesale.core.AppError;

/**
 * Progress of a sign-in: onSuccess reports a step's message, onCancel the end of a successful
 * sign-in, onError a failure.
 */
public interface AuthListener {

    void onError(AppError error);

    void onSuccess(String message);

    void onCancel();
}
