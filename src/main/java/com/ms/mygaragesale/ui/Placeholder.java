/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ms.mygaragesale.ui;

class Placeholder {
}
