/* Stand-in for the AMap 3D map SDK's MarkerOptions: the icon, anchor and position a marker is added with. */
package com.amap.api.maps.model;

public final class MarkerOptions {
    BitmapDescriptor icon;
    LatLng position;
    float anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
}
