// Stand-in for Google Maps' BitmapDescriptorFactory, written for this project (the Google Play
// services maps library is not served by any registry here). Makes marker images.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes the images markers are drawn with.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
