/* Stand-in for the AMap 3D map SDK's BitmapDescriptorFactory: wraps the given bitmap or view as an icon. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) { return new BitmapDescriptor(bitmap, null); }

    public static BitmapDescriptor fromView(View view) { return new BitmapDescriptor(null, view); }
}
