/* Stand-in for the AMap 3D map SDK's UiSettings: which map controls are shown. */
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControls = true;

    public boolean isZoomControlsEnabled() { return zoomControls; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
}
