/* Stand-in for the AMap 3D map SDK's Circle: a circle drawn on the map. */
package com.amap.api.maps.model;

public final class Circle {
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() { return center; }

    public double getRadius() { return radius; }
}
