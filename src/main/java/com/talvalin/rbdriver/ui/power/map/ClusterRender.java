package com.talvalin.rbdriver.ui.power.map;

import android.graphics.drawable.Drawable;

/** Draws the marker of a cluster of clusterNum items; item is the cluster's first item. */
public interface ClusterRender {
    Drawable getDrawAble(int clusterNum, ClusterItem item);
}
