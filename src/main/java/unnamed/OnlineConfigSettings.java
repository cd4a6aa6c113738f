/*
 * Gives access to a per-package SharedPreferences file that holds online-config settings. It is
 * reached through a lazily created shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class OnlineConfigSettings {
    private static Context appContext;
    private static OnlineConfigSettings instance = null;
    private static String packageName;

    /**
     * The constructor is public and writes static fields, so any new instance replaces the context
     * and package name used by every instance.
     */
    public OnlineConfigSettings(Context context) {
        appContext = context.getApplicationContext();
        packageName = context.getPackageName();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized OnlineConfigSettings getInstance(Context context) {
        if (instance == null) {
            instance = new OnlineConfigSettings(context);
        }
        return instance;
    }

    public SharedPreferences getOnlineSettingPreferences() {
        // The file name is kept apart per package.
        return appContext.getSharedPreferences("onlineconfig_agent_online_setting_" + packageName, Context.MODE_PRIVATE);
    }
}
