/* Stand-in for the AMap location SDK's AMapLocationClient (a location device no registry here serves).
   startLocation() posts one fix to the main looper, read from the system property rbdriver.location
   ("lat,lng" or "lat,lng,address"; unset: a point in Hangzhou, empty address). A value that does not parse
   gives a failed fix (errorCode 10, the text in errorInfo). */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String PROPERTY = "rbdriver.location";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliver;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {}

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        main.removeCallbacks(deliver);
        main.post(deliver);
    }

    public void stopLocation() { main.removeCallbacks(deliver); }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        if (listener != null) listener.onLocationChanged(fix(System.getProperty(PROPERTY, "30.2741,120.1551")));
    }

    static AMapLocation fix(String setting) {
        AMapLocation loc = new AMapLocation("lbs");
        String[] p = setting.split(",", 3);
        try {
            loc.setLatitude(Double.parseDouble(p[0].trim()));
            loc.setLongitude(Double.parseDouble(p[1].trim()));
            loc.setAccuracy(30f);
            loc.setAddress(p.length > 2 ? p[2].trim() : "");
        } catch (RuntimeException e) {
            loc.setErrorCode(10);
            loc.setErrorInfo("bad " + PROPERTY + ": " + setting);
        }
        return loc;
    }
}
