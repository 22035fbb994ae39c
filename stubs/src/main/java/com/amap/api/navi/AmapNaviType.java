/* Stand-in for the AMap navi SDK's AmapNaviType: the kind of route. */
package com.amap.api.navi;

public enum AmapNaviType { DRIVER }
