// Stand-in for Google Maps' GoogleMap, written for this project (the Google Play services maps
// library and its map service are not served by any registry here). Keeps what is put on the map;
// MapCanvasView shows it on a plain placeholder.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map: its type, camera, markers and lines. No tiles are loaded; the view shows a plain
 * background with the markers and lines placed by the camera. Tapping a titled marker opens its
 * info window, and tapping that window calls the OnInfoWindowClickListener.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private final UiSettings uiSettings = new UiSettings(this);
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private int nextMarkerNumber;
    private Marker infoWindowMarker;
    private OnInfoWindowClickListener infoWindowClickListener;
    private MapCanvasView view;

    public void setMapType(int mapType) {
        this.mapType = mapType;
        changed();
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        changed();
    }

    /** Moves the camera at once (the placeholder has nothing to animate). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Adds a marker; markers get the ids "m0", "m1", ... in the order they are added. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerNumber++, options);
        markers.add(marker);
        changed();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        changed();
    }

    /** Removes every marker and line (marker ids keep counting on). */
    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        changed();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    int getMapType() {
        return mapType;
    }

    List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** Opens the marker's info window (null closes it). */
    void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        changed();
    }

    /** A tap on the open info window. */
    void clickInfoWindow() {
        if (infoWindowMarker != null && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }

    void attach(MapCanvasView view) {
        this.view = view;
        changed();
    }

    void changed() {
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public String toString() {
        return "GoogleMap{type=" + mapType + ", traffic=" + trafficEnabled + ", indoor=" + indoorEnabled
                + ", buildings=" + buildingsEnabled + ", camera=" + camera + ", markers=" + markers.size()
                + ", polylines=" + polylines.size() + "}";
    }

    /**
     * Hears taps on a marker's info window, on the main thread.
     */
    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }
}
