package com.digits.sdk.android;

import java.lang.reflect.Field;

class ThemeResolver {
    final int[] themeAttributes;
    final int windowActionBar;

    // Reads the appcompat theme attributes by reflection
    @SuppressWarnings("unchecked")
    public ThemeResolver() throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        // A missing class or public field makes the constructor throw, so callers must handle all
        // three exceptions.
        Class aclass = Class.forName("android.support.v7.appcompat.R$styleable");
        Field field = aclass.getField("Theme");
        final Class<int[]> int_arrayClass = (Class<int[]>) field.getType();
        // Both fields are static, so the argument to get is ignored. The int field is unboxed from
        // Integer.
        themeAttributes = (int[]) field.get(int_arrayClass);
        field = aclass.getField("Theme_windowActionBar");
        final Class<Integer> int_class = (Class<Integer>) field.getType();
        windowActionBar = (Integer) field.get(int_class);
    }
}
