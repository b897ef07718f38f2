/*
 * Implementers receive sign-in progress messages and the final outcome through three methods, none
 * of which returns a value.
 */
package com.ms.mygaragesale.core.util;

import com.ms.mygaragesale.core.AppError;

/**
 * Progress of a sign-in: onProgress reports a step's message, onLoggedIn the end of a successful
 * sign-in, onError a failure.
 */
public interface AuthListener {

    void onError(AppError error);

    void onProgress(String message);

    void onLoggedIn();
}
