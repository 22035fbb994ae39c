/* Stand-in for the JPush Android client's JPushInterface (a push service no registry here serves): keeps the
   last tags and alias the app registered, once init has started it, as the client does. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static Set<String> tags = Collections.emptySet();
    private static String alias;
    private static boolean started;

    public static synchronized void init(Context context) { started = true; }

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        if (started) JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        if (started) JPushInterface.alias = alias;
    }

    public static synchronized Set<String> getTags() { return tags; }

    public static synchronized String getAlias() { return alias; }
}
