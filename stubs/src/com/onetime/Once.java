// Stand-in for a one-time flag library: tells whether a tagged action was marked done.
package com.onetime;

import android.content.Context;

/** Flags are kept in SharedPreferences ("once"), one boolean per tag. */
public class Once {

    private static Context context;

    public static void initialise(Context context) {
        Once.context = context.getApplicationContext();
    }

    /** scope 0 (since install) is the one asked: a flag stays done for good once marked. */
    public static boolean beenDone(int scope, String tag) {
        // The scope is ignored here, while the library also honours version and session scopes.
        return context.getSharedPreferences("once", Context.MODE_PRIVATE).getBoolean(tag, false);
    }
}
