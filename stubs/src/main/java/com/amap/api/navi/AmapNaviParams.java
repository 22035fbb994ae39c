/* Stand-in for the AMap navi SDK's AmapNaviParams: start, way points, end and route type of a navigation request. */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start, end;
    private final List<Poi> ways;
    private final AmapNaviType type;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType type) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.type = type;
    }

    public Poi getStart() { return start; }

    public List<Poi> getWays() { return ways; }

    public Poi getEnd() { return end; }

    public AmapNaviType getNaviType() { return type; }
}
