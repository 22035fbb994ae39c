package com.talvalin.rbdriver.ui.power.map;

import com.amap.api.maps.model.Marker;

import java.util.List;

/** Told when the marker of a cluster is tapped, with the cluster's items. */
public interface ClusterClickListener {
    void onClick(Marker marker, List<ClusterItem> clusterItems);
}
