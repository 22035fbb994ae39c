/* Stand-in for the AMap 3D map SDK's Marker: a point on the map; destroy() takes it off the map it was added to. */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private final BitmapDescriptor icon;
    private LatLng position;
    private String title;
    private Object object;
    private float rotateAngle;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        icon = options.icon;
        position = options.position;
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) { this.position = position; }

    public BitmapDescriptor getIcon() { return icon; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public Object getObject() { return object; }

    public void setObject(Object object) { this.object = object; }

    public float getRotateAngle() { return rotateAngle; }

    public void setRotateAngle(float rotateAngle) { this.rotateAngle = rotateAngle; }

    public void remove() { map.remove(this); }

    public void destroy() { map.remove(this); }
}
