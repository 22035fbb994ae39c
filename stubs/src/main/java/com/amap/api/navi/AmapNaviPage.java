/* Stand-in for the AMap navi SDK's AmapNaviPage (a navigation service no registry here serves): showRouteActivity
   records the request and its callback and opens nothing. */
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private AmapNaviParams lastParams;
    private INaviInfoCallback lastCallback;

    public static AmapNaviPage getInstance() { return INSTANCE; }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastParams = params;
        lastCallback = callback;
    }

    public AmapNaviParams getLastParams() { return lastParams; }

    public INaviInfoCallback getLastCallback() { return lastCallback; }
}
