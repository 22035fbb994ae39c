/* Stand-in for the AMap location SDK's AMapLocationClientOption. */
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

    /**
     * Real SDK also has Battery_Saving, Device_Sensors.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    public AMapLocationMode getLocationMode() { return mode; }

    public void setLocationMode(AMapLocationMode mode) { this.mode = mode; }
}
