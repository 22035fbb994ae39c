/* Stand-in for the AMap 3D map SDK's MyLocationStyle: how the map shows the device's own location. */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;
    private int type = 4;

    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }

    public int getMyLocationType() { return type; }
}
