/* Stand-in for Umeng analytics' MobclickAgent (an analytics service): counts the page resumes and pauses reported. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumes, pauses;

    public static synchronized void onResume(Context context) { resumes++; }

    public static synchronized void onPause(Context context) { pauses++; }

    public static synchronized int getResumeCount() { return resumes; }

    public static synchronized int getPauseCount() { return pauses; }
}
