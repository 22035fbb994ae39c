/* Stand-in for the AMap navi SDK's AMapNaviLocation: only a parameter type of INaviInfoCallback here. */
package com.amap.api.navi.model;

public class AMapNaviLocation {}
