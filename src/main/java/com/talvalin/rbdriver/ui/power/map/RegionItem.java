package com.talvalin.rbdriver.ui.power.map;

import com.amap.api.maps.model.LatLng;
import com.talvalin.rbdriver.ui.power.bean.Station;

public class RegionItem implements ClusterItem {
    private final LatLng latLng;
    private final String stationId;
    private final Station station;

    public RegionItem(LatLng latLng, String stationId, Station station) {
        this.latLng = latLng;
        this.stationId = stationId;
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

    public String getStationId() {
        return stationId;
    }
}
