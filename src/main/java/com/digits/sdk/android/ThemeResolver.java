/*
 * Loads the appcompat Theme styleable array and its windowActionBar index by reflection.
 */
package com.digits.sdk.android;

import java.lang.reflect.Field;

class ThemeResolver {
    final int[] themeAttributes;
    final int windowActionBar;

    // Reads the appcompat theme attributes by reflection
    public ThemeResolver() throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        // A missing class or field makes the constructor throw instead of building a partial
        // resolver.
        Class styleableClass = Class.forName("android.support.v7.appcompat.R$styleable");
        Field field = styleableClass.getField("Theme");
        themeAttributes = (int[]) field.get(null);
        field = styleableClass.getField("Theme_windowActionBar");
        windowActionBar = (Integer) field.get(null);
    }
}
