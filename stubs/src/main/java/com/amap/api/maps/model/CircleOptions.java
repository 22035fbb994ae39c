/* Stand-in for the AMap 3D map SDK's CircleOptions: centre, radius (metres) and colours of a circle. */
package com.amap.api.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    float strokeWidth;
    int fillColor, strokeColor;

    public CircleOptions center(LatLng center) { this.center = center; return this; }

    public CircleOptions radius(double radius) { this.radius = radius; return this; }

    public CircleOptions strokeWidth(float width) { strokeWidth = width; return this; }

    public CircleOptions fillColor(int color) { fillColor = color; return this; }

    public CircleOptions strokeColor(int color) { strokeColor = color; return this; }
}
