package com.talvalin.rbdriver.ui.power.map;

import com.amap.api.maps.model.LatLng;
import com.talvalin.rbdriver.ui.power.bean.Station;

/** A station placed on the map, grouped into clusters by ClusterOverlay. */
public interface ClusterItem {
    LatLng getPosition();

    Station getStation();
}
