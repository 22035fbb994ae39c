/* Stand-in for the AMap 3D map SDK's BitmapDescriptor: keeps the bitmap or the view a marker icon was made from. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final View view;

    BitmapDescriptor(Bitmap bitmap, View view) {
        this.bitmap = bitmap;
        this.view = view;
    }

    public Bitmap getBitmap() { return bitmap; }

    public View getView() { return view; }
}
