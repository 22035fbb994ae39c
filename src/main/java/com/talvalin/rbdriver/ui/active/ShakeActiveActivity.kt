/*
 * Runs a shake-to-win screen. An accelerometer listener wobbles a pig image while it waits, and it
 * treats any axis reading above 19 in magnitude as a shake. A shake plays a sound, vibrates and,
 * one second later, asks ShakePresenter for a result. The presenter passes the result back through
 * setShakeData, which stops the wobble and shows it in a custom dialog. The isShake flag is shared
 * by the listener and the dialog, so detection stays off until the dialog is closed.
 */
package com.talvalin.rbdriver.ui.active

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.talvalin.rbdriver.MVP.contract.ShakeContract
import com.talvalin.rbdriver.MVP.presenter.ShakePresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity

import kotlinx.android.synthetic.main.activity_shake.*

class ShakeActiveActivity : BaseActivity(), ShakeContract.View {
    // Created on first use and attached to this view in initView, which must run before the
    // presenter can call back.
    private val mPresenter by lazy { ShakePresenter() }
    private var sensorManager: SensorManager? = null
    private var shakeListener: ShakeSensorListener? = null
    // Gates detection: set on the first strong shake and cleared when the result dialog closes (its
    // button or Back), so one shake leads to one request.
    private var isShake: Boolean = false
    private var anim: ObjectAnimator? = null
    // Called by the presenter with the prize message. isShake stays true here, so shakes are
    // ignored while the dialog is showing.
    override fun setShakeData(msg: String) {
        anim?.cancel()
        showDialog(msg)
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_shake
    }

    override fun initTitle(): String {
        return "摇一摇抽大奖"
    }

    override fun initData() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shakeListener = ShakeSensorListener()
        // Keyframes rotate the image 0 → 45 → -30 → 0 degrees. Each full cycle lasts 1000 ms and
        // repeats until setShakeData cancels it.
        anim = ObjectAnimator.ofFloat(ivPig, "rotation", 0f, 45f, -30f, 0f)
        anim?.duration = 1000
        anim?.repeatCount = ValueAnimator.INFINITE
    }

    // Registering here and unregistering in onPause keeps sensor events flowing only while the
    // screen is in the foreground. SENSOR_DELAY_FASTEST asks for the highest event rate.
    override fun onResume() {
        sensorManager?.registerListener(
            shakeListener,
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_FASTEST
        )
        super.onResume()
    }

    override fun onPause() {
        sensorManager?.unregisterListener(shakeListener)
        super.onPause()
    }

    override fun start() {

    }

    inner class ShakeSensorListener : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // 传感器信息改变时执行该方法
            if (!isShake) {
                // The wobble animation runs while waiting for a shake; setShakeData cancels it
                // when the result arrives. A running wobble plays on rather than restarting.
                if (anim?.isStarted == false) anim?.start()
                // Absolute values make the test ignore direction. For example, a reading of (3,
                // -20, 9) becomes (3, 20, 9).
                val xValue = Math.abs(event.values[0])
                val yValue = Math.abs(event.values[1])
                val zValue = Math.abs(event.values[2])
                // Any single axis is enough. In the example above, 20 > 19 on y triggers a shake,
                // while (18, 18, 18) does not.
                if (xValue > 19 || yValue > 19 || zValue > 19) {
                    isShake = true
                    playSound(this@ShakeActiveActivity)
                    vibrate(500);//震动500毫秒
                    // The request waits one second after the sound and vibration start, and the
                    // wobble keeps running meanwhile.
                    Handler().postDelayed({ mPresenter.shake() }, 1000)
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            // 当传感器精度改变时执行该方法
        }
    }

    /**
     * 播放声音
     */
    private fun playSound(context: Context) {
        val mp = MediaPlayer.create(context, R.raw.shake_sound)
        // Each shake creates a new player, and this listener frees it once playback ends.
        mp.setOnCompletionListener { it.release() }
        mp.start()
    }

    /**
     * 手机震动milliseconds毫秒
     */
    private fun vibrate(milliseconds: Long) {
        val vibrator = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(milliseconds)
    }

    private fun showDialog(msg: String) {
        // The dialog is shown first and its content is replaced afterwards with the inflated
        // layout, so the layout fills the whole dialog window.
        val mAlertDialog = AlertDialog.Builder(this).show()
        val view = LayoutInflater.from(this).inflate(R.layout.layout_dialog, null)
        val tvTitleView = view!!.findViewById(R.id.tvTitle) as TextView
        tvTitleView.setText(msg)
        mAlertDialog!!.setContentView(view)
        val btnView = view!!.findViewById(R.id.pop_btn) as RelativeLayout
        btnView.setOnClickListener(View.OnClickListener {
            isShake = false
            mAlertDialog.cancel()
        })
        // Back closes the dialog too; it re-enables detection as the button does.
        mAlertDialog.setOnCancelListener { isShake = false }
        //点击空白处是否关闭dialog
        mAlertDialog!!.setCanceledOnTouchOutside(false)
        val window = mAlertDialog!!.getWindow()
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }
}
