// Stand-in for Google Maps' MapView, written for this project (the Google Play services maps
// library is not served by any registry here). A layout showing a map.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout showing an empty map on a plain placeholder (see MapCanvasView). The app only
 * declares a field of this type.
 */
public class MapView extends FrameLayout {

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new MapCanvasView(context, new GoogleMap()),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
