/*
 * Looks up resource ids by name at run time in the app's own package, and returns 0 when no
 * resource of that name and kind exists.
 */
package com.galratro.core.res;

import android.content.Context;

public class UIManager {

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
