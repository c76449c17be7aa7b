/*
 * Opens a private SharedPreferences file and exposes it through the public prefs field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装操作SharedPreferences的代码
 */
public final class PrefsStore {
    public SharedPreferences prefs;

    public PrefsStore(Context ctx) {
        // The file is named after the app's package, so every store built this way shares one
        // file.
        prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public PrefsStore(Context ctx, String customPrefsName) {
        prefs = ctx.getSharedPreferences(customPrefsName, Context.MODE_PRIVATE);
    }

}
