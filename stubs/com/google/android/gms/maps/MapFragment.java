// Stand-in for Google Maps' MapFragment, written for this project (the Google Play services maps
// library is not served by any registry here). A platform Fragment showing a map.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A platform fragment showing an empty map on a plain placeholder (see MapCanvasView). The app
 * only declares a field of this type.
 */
public class MapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapCanvasView(inflater.getContext(), new GoogleMap());
    }
}
