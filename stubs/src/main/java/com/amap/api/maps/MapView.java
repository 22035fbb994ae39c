/* Stand-in for the AMap 3D map SDK's MapView (a native renderer no registry here serves): an empty FrameLayout
   holding one AMap; resume/pause turn the map's my-location layer (its LocationSource) on and off. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) { super(context); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public MapView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public AMap getMap() { return map; }

    public void onCreate(Bundle savedInstanceState) {}

    public void onResume() { map.setLocationActive(true); }

    public void onPause() { map.setLocationActive(false); }

    public void onSaveInstanceState(Bundle outState) {}

    public void onDestroy() { map.setLocationActive(false); }
}
