package com.ms.mygaragesale.ui;

/**
 * A screen that handles back itself; true from isFailure means the press was consumed.
 */
public interface BackPressHandler {
    boolean isFailure();
}
