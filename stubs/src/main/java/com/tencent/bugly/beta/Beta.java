/* Stand-in for Tencent Bugly's upgrade module: the upgrade check always answers that there is no newer version. */
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {
    public static void checkUpgrade() {
        Toast.makeText(Bugly.applicationContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
    }
}
