package com.talvalin.rbdriver.ui.power.map;

import com.amap.api.maps.model.LatLng;
import com.talvalin.rbdriver.ui.power.bean.Station;

/** A station at its position; stationId is the id the callers key it by. */
public class RegionItem implements ClusterItem {
    private final LatLng latLng;
    private final Station station;

    public RegionItem(LatLng latLng, String stationId, Station station) {
        this.latLng = latLng;
        this.station = station;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    @Override
    public Station getStation() {
        return station;
    }
}
