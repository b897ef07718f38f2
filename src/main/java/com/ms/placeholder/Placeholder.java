package com.ms.placeholder;

/**
 * Empty class.
 */
public final class Placeholder {
}
