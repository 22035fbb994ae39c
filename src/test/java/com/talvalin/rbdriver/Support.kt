package com.talvalin.rbdriver

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backendstub.BackendServer
import com.google.gson.JsonObject
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.ui.user.UserLoginActivity
import kotlinx.android.synthetic.main.module_activity_user_login.*
import org.angmarch.views.NiceSpinner
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager

/** Starts the backend stand-in on a free port for one test and points the app at it. */
class Backend : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start(0)
        System.setProperty("rbdriver.backend", server.url())
    }

    override fun after() {
        server.stop()
        System.clearProperty("rbdriver.backend")
    }

    /** A list of the stand-in's store, as objects the test may read or change. */
    fun list(name: String) = server.store().getAsJsonArray(name).map { it as JsonObject }

    fun driver(id: Int) = list("drivers").first { it["driverId"].asInt == id }
}

/** Runs the main looper until condition holds; the app's requests answer from other threads. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}

/** The activity that activity asked to start, built and shown as the system would. */
inline fun <reified T : Activity> started(from: Activity): T {
    val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** Pauses the screen, lets the location stand-in report setting, resumes the screen and delivers that fix. */
fun ActivityController<*>.pauseAndResumeAt(setting: String) {
    pause()
    System.setProperty("rbdriver.location", setting)
    resume()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The device's heading sensor, which turns the maps' location marker. */
fun compass() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager).apply {
    addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
}

/** Turns the phone a quarter round: the heading sensor reads 90°. */
fun ShadowSensorManager.turnAQuarter() = sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(getSensorList(Sensor.TYPE_ROTATION_VECTOR)[0]).setValues(floatArrayOf(0f, 0f, 0.70710677f, 0.70710677f)).build())

/** Installs an app pkg that opens scheme links, as the map apps do. */
fun installed(pkg: String, scheme: String) = shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
    val c = ComponentName(pkg, "$pkg.Route")
    addActivityIfNotPresent(c)
    addIntentFilterForActivity(c, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme(scheme); addCategory(Intent.CATEGORY_DEFAULT) })
}

/** Logs in on the login screen as a user does; returns the login screen, which has started MainActivity. */
fun logIn(number: String = "12345", password: String = "123456", prefix: String = "浙A"): UserLoginActivity {
    val login = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
    pick(login.niceSpinner, prefix)
    login.etUserName.setText(number)
    login.etPassword.setText(password)
    login.mBtnLogin.performClick()
    waitUntil { login.isFinishing }
    return login
}

/** Opens the spinner and picks item once the list offers it beside others (i.e. once it has loaded). */
fun pick(spinner: NiceSpinner, item: String) = waitUntil {
    spinner.performClick()
    val popup = spinner.popup!!
    val adapter = popup.listView!!.adapter
    val index = (0 until adapter.count).indexOfFirst { adapter.getItem(it) == item }
    if (adapter.count > 1 && index >= 0) popup.performItemClick(index) else popup.dismiss()
    adapter.count > 1 && index >= 0
}

/** The first TextView under v that shows text. */
fun byText(v: View, text: String): View? = when {
    v is TextView && v.text.toString() == text -> v
    v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { byText(v.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** Every text a user can see on the screen, in layout order. */
fun shownTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Runs block, lets the requests it started answer, and returns what reached the main thread's
 * uncaught-exception handler meanwhile: on a phone, the app's crash.
 */
fun crashes(block: () -> Unit): List<Throwable> {
    val main = Thread.currentThread()
    val seen = mutableListOf<Throwable>()
    main.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> seen += e }
    try {
        block()
        val calls = RetrofitManager.client.dispatcher()
        var quiet = 0
        while (quiet < 30) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) quiet + 1 else 0
            Thread.sleep(10)
        }
    } finally {
        main.uncaughtExceptionHandler = null
    }
    return seen
}
