/*
 * Picks a ClassProvider for a theme. The action bar provider is used when the support
 * ActionBarActivity class loads and the theme defines the window action bar attribute; otherwise
 * the default provider is used.
 */
package com.digits.sdk.android;

import android.content.Context;
import android.content.res.TypedArray;

class ThemeFactory {

    /**
     * @return ClassProvider for  the theme flavor
     */
    ClassProvider createClassProvider(final Context context, final int themeId) {
        ClassProvider classProvider;
        try {
            // Throws ClassNotFoundException when the support library is absent, which falls
            // through to the default provider.
            Class.forName("android.support.v7.app.ActionBarActivity");
            if (hasThemeAttribute(context, themeId, new ThemeResolver())) {
                classProvider = new ActionBarClassProvider();
            } else {
                classProvider = new DefaultClassProvider();
            }
        } catch (Exception e) {
            classProvider = new DefaultClassProvider();
        }

        return classProvider;
    }

    boolean hasThemeAttribute(final Context context, final int themeId,
                                        final ThemeResolver themeResolver) {
        final TypedArray styleAttributes = context.obtainStyledAttributes(themeId, themeResolver.themeAttributes);
        final boolean retVal = styleAttributes.hasValue(themeResolver.windowActionBar);
        // The TypedArray is recycled after reading, as the framework requires.
        styleAttributes.recycle();
        return retVal;
    }
}
