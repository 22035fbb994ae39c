/* Stand-in for the AMap 3D map SDK's Circle: a circle drawn on the map; remove() takes it off that map. */
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> map;
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options, List<Circle> map) {
        this.map = map;
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() { return center; }

    public double getRadius() { return radius; }

    public void remove() { map.remove(this); }
}
