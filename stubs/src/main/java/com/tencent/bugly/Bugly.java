/* Stand-in for Tencent Bugly (a crash-report/upgrade service): init keeps the application context. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean debug) {
        applicationContext = context.getApplicationContext();
    }
}
