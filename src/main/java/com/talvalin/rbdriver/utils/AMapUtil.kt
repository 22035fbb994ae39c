/*
 * Opens the AMap SDK's route page for a driving trip to either a Station or a Factory, starting
 * from an optional current location. Both overloads turn the coordinates into a pair of Poi
 * objects and pass no waypoints. Each hands the page an INaviInfoCallback whose methods all do
 * nothing, so the caller gets no route, location or exit events back. The functions live in the
 * companion object, so they are called as AMapUtil.startNavi(...) with no instance and no shared
 * state.
 */
package com.talvalin.rbdriver.utils

import android.content.Context
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation
import com.talvalin.rbdriver.MVP.model.bean.Factory
import com.talvalin.rbdriver.ui.power.bean.Station

class AMapUtil {

    companion object {
        /**
         * Opens the AMap route page for driving from the current location to the station. A null
         * curLocation leaves the start empty, so the route page starts from the device's position.
         */
        fun startNavi(curLocation: AMapLocation?, station: Station,context: Context){
            // The start Poi is named by the location's address, has an empty id, and is null when
            // no location is passed.
            var start=curLocation?.let { Poi(it.address,LatLng(it.latitude,it.longitude),"") }
            // The destination is named by the station address and uses the station's latitude and
            // longitude directly.
            var end=Poi(station.stationAddr,LatLng(station!!.latitude,station!!.longitude),"")
            // The null argument means the route has no waypoints, and AmapNaviType.DRIVER asks for
            // driving directions.
            AmapNaviPage.getInstance().showRouteActivity(context, AmapNaviParams (start, null, end,AmapNaviType.DRIVER), object : INaviInfoCallback{
                // Every callback below is empty, so a failure to start or to calculate a route is
                // never reported to the app.
                override fun onInitNaviFailure() {

                }

                override fun onReCalculateRoute(p0: Int) {

                }

                // Returning null here and from getCustomNaviBottomView supplies no custom view to
                // the page.
                override fun getCustomNaviView(): View? {
                    return null
                }

                override fun onGetNavigationText(p0: String?) {

                }

                override fun onStartNavi(p0: Int) {

                }

                override fun onCalculateRouteSuccess(p0: IntArray?) {

                }

                override fun onLocationChange(p0: AMapNaviLocation?) {

                }

                override fun onArrivedWayPoint(p0: Int) {

                }

                override fun onArriveDestination(p0: Boolean) {

                }

                override fun onExitPage(p0: Int) {

                }

                override fun onCalculateRouteFailure(p0: Int) {

                }

                override fun onStopSpeaking() {

                }

                override fun onStrategyChanged(p0: Int) {

                }

                override fun getCustomNaviBottomView(): View? {
                    return null
                }

            })
        }

        /**
         * Works like the Station overload, except that the destination comes from a Factory.
         */
        fun  startNavi(curLocation: AMapLocation?, factory: Factory,context: Context){
            var start=curLocation?.let { Poi(it.address,LatLng(it.latitude,it.longitude),"") }
            var end=Poi(factory.address,LatLng(factory.latitude.toDouble(),factory!!.longitude.toDouble()),"")
            // This callback is a separate copy of the empty one in the Station overload, so any
            // event handling added later has to go into both.
            AmapNaviPage.getInstance().showRouteActivity(context, AmapNaviParams (start, null, end,AmapNaviType.DRIVER), object : INaviInfoCallback{
                override fun onInitNaviFailure() {

                }

                override fun onReCalculateRoute(p0: Int) {

                }

                override fun getCustomNaviView(): View? {
                    return null
                }

                override fun onGetNavigationText(p0: String?) {

                }

                override fun onStartNavi(p0: Int) {

                }

                override fun onCalculateRouteSuccess(p0: IntArray?) {

                }

                override fun onLocationChange(p0: AMapNaviLocation?) {

                }

                override fun onArrivedWayPoint(p0: Int) {

                }

                override fun onArriveDestination(p0: Boolean) {

                }

                override fun onExitPage(p0: Int) {

                }

                override fun onCalculateRouteFailure(p0: Int) {

                }

                override fun onStopSpeaking() {

                }

                override fun onStrategyChanged(p0: Int) {

                }

                override fun getCustomNaviBottomView(): View? {
                    return null
                }

            })
        }
    }
}
