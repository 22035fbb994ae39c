/*
 * Clusters map items into one marker per group and redraws them each time the camera settles.
 * assignClusters removes the old markers and turns clusterSize into metres with scalePerPixel. It
 * then places each item in the first cluster whose first item lies closer than that. Each marker
 * keeps its item list as its object, and onMarkerClick passes that list to the click listener.
 * Construction takes over the map's marker-click and camera-change listeners.
 */
package com.talvalin.rbdriver.ui.power.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

/**
 * Groups the items that lie within clusterSize pixels of a cluster's first item, at the map's
 * current scale, and shows one marker per cluster once a renderer is set. Regroups when the camera settles.
 */
class ClusterOverlay(private val aMap: AMap?, private val items: List<ClusterItem>, private val clusterSize: Int,
                     private val context: Context?) : AMap.OnMarkerClickListener, AMap.OnCameraChangeListener {

    private var renderer: ClusterRender? = null
    private var clickListener: ClusterClickListener? = null
    private val markers = ArrayList<Marker>()

    init {
        aMap?.setOnMarkerClickListener(this)
        aMap?.setOnCameraChangeListener(this)
    }

    fun setClusterRenderer(render: ClusterRender) {
        renderer = render
        assignClusters()
    }

    fun setOnClusterClickListener(listener: ClusterClickListener) {
        clickListener = listener
    }

    fun onDestroy() {
        markers.forEach { it.remove() }
        markers.clear()
    }

    private fun assignClusters() {
        onDestroy()
        val map = aMap ?: return
        // For example, at 2 metres per pixel and a clusterSize of 40, an item under 80 m from a
        // cluster's first item joins that cluster.
        val radius = map.scalePerPixel * clusterSize
        val clusters = ArrayList<MutableList<ClusterItem>>()
        for (item in items) {
            // An item joins the earliest matching cluster even if a later one is nearer, and only
            // first items are compared, so the grouping depends on the order of items.
            val cluster = clusters.firstOrNull { AMapUtils.calculateLineDistance(it[0].position, item.position) < radius }
            if (cluster == null) clusters.add(mutableListOf(item)) else cluster.add(item)
        }
        for (cluster in clusters) {
            val options = MarkerOptions().position(cluster[0].position).anchor(0.5f, 0.5f)
            // Without a renderer the marker keeps AMap's default icon.
            renderer?.getDrawAble(cluster.size, cluster[0])?.let { options.icon(BitmapDescriptorFactory.fromBitmap(toBitmap(it))) }
            val marker = map.addMarker(options)
            marker.`object` = cluster
            markers.add(marker)
        }
    }

    private fun toBitmap(drawable: Drawable): Bitmap {
        // A drawable without an intrinsic size reports -1, so a minimum of 1 keeps createBitmap
        // from getting a non-positive size.
        val width = Math.max(drawable.intrinsicWidth, 1)
        val height = Math.max(drawable.intrinsicHeight, 1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    @Suppress("UNCHECKED_CAST")
    override fun onMarkerClick(marker: Marker): Boolean {
        val cluster = marker.`object` as? List<ClusterItem> ?: return false
        clickListener?.onClick(marker, cluster)
        return true
    }

    override fun onCameraChange(position: CameraPosition?) {
    }

    override fun onCameraChangeFinish(position: CameraPosition?) {
        assignClusters()
    }
}
