package com.ms.mygaragesale.ui;

/**
 * Result of an authentication attempt; true from isFailure means it failed.
 */
public interface AuthResult {
    boolean isFailure();
}
