/*
 * Rotates the marker handed to setCurrentMarker on each rotation-vector reading, once
 * registerSensorListener has started listening, until unRegisterSensorListener stops it. With a
 * null context, or a device without that sensor, nothing registers and the marker stays still. A
 * null marker is also tolerated, so readings can arrive before one is set.
 */
package com.talvalin.rbdriver.ui.power

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.amap.api.maps.model.Marker

/** Turns the location marker with the device's heading (定位图标旋转). */
class SensorEventHelper(context: Context?) : SensorEventListener {

    private val sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    private var marker: Marker? = null

    fun registerSensorListener() {
        sensor?.let { sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
    }

    fun unRegisterSensorListener() {
        sensorManager?.unregisterListener(this)
    }

    fun setCurrentMarker(marker: Marker?) {
        this.marker = marker
    }

    override fun onSensorChanged(event: SensorEvent) {
        val rotation = FloatArray(9)
        val orientation = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, orientation)
        // orientation[0] is the azimuth in radians, from -π to π, so azimuth ranges from -180 to
        // 180. For example, -90 gives (360 + 90) % 360 = 90, and 90 gives 270.
        val azimuth = Math.toDegrees(orientation[0].toDouble()).toFloat()
        // AMap turns markers counter-clockwise, so 360 - heading points the arrow along the heading.
        marker?.rotateAngle = (360 - azimuth) % 360
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
