package com.ms.mygaragesale.ui;

/**
 * A screen that handles back itself; true from onBackPressed means the press was consumed.
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
