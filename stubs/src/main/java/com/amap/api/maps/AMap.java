/* Stand-in for the AMap 3D map SDK's AMap (the map controller of a native renderer): keeps the markers, circles,
   camera and listeners it is given; clickMarker/clickMap deliver a user's tap to the app's listeners. */
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled, locationActive;
    private Location myLocation;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public List<Marker> getMarkers() { return markers; }

    public List<Circle> getCircles() { return circles; }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraChangeListener = listener; }

    /** Metres per screen pixel at the camera's zoom and latitude (256-pixel Web Mercator tiles). */
    public float getScalePerPixel() {
        return (float) (156543.03392 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom));
    }

    public CameraPosition getCameraPosition() { return camera; }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    /** A tap on a marker that is on the map; returns the listener's answer (false when none is set). */
    public boolean clickMarker(Marker marker) {
        if (!markers.contains(marker)) throw new IllegalArgumentException("marker is not on the map");
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** A tap on the map at the given point. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    public void setLocationSource(LocationSource source) {
        setLocationActive(false);
        locationSource = source;
        setLocationActive(myLocationEnabled);
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    /** Turning the my-location layer on activates the location source, turning it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        setLocationActive(enabled);
    }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }

    public MyLocationStyle getMyLocationStyle() { return myLocationStyle; }

    /** The last location the location source handed to the map. */
    public Location getMyLocation() { return myLocation; }

    void setLocationActive(boolean active) {
        active &= myLocationEnabled && locationSource != null;
        if (active == locationActive) return;
        locationActive = active;
        if (active) locationSource.activate(location -> myLocation = location);
        else locationSource.deactivate();
    }
}
