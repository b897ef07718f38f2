package com.ms.mygaragesale.ui;

/**
 * A screen that may use back itself; true from onBackPressed means the press was consumed.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
