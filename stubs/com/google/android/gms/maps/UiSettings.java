// Stand-in for Google Maps' UiSettings, written for this project (the Google Play services maps
// library is not served by any registry here). Which controls a map shows.
package com.google.android.gms.maps;

/**
 * The map's on-screen controls: the zoom buttons are off unless enabled.
 */
public final class UiSettings {

    private final GoogleMap map;
    private boolean zoomControlsEnabled;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.changed();
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
