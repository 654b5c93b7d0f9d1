// Stand-in for Google Maps' OnMapReadyCallback, written for this project (the Google Play
// services maps library is not served by any registry here). Hears when a map is ready.
package com.google.android.gms.maps;

/**
 * Given the map by getMapAsync, on the main thread.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
