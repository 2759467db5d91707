/*
 * Test helpers start MainActivity with ServiceOfCom bound, pump the main looper until a check
 * holds, lay the window out at a fixed size and read the grid's rows. AppStart prints the panel,
 * the column count and the rows the launched screen shows.
 */
package com.bravitra.jbl

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravitra.jbl.chs.activity.MainActivity
import com.bravitra.jbl.chs.adpter.DSPDeviceAdpter
import com.bravitra.jbl.chs.bluetooth.ServiceOfCom
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host, as Android would, hands ServiceOfCom's binder to bindService. */
fun startMain(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val binder = Robolectric.setupService(ServiceOfCom::class.java).onBind(null)
    // Registers the service's own binder for its component, so a bindService to ServiceOfCom
    // connects with it rather than with Robolectric's default.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ServiceOfCom::class.java), binder)
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // Launches the manifest's launcher activity through setup (create, start, resume); the cast
    // assumes it is MainActivity.
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<MainActivity>, intent).setup().get()
}

fun waitFor(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 10000
    // Polls for up to 10 s, each round sleeping 20 ms and running queued main-looper tasks so
    // results posted to the main thread arrive; returns the last check.
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return done()
}

fun layOut(activity: MainActivity): RecyclerView {
    val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
    // A fixed 480×1600 layout makes the grid create children for the rows that fit.
    activity.window.decorView.apply { measure(exactly(480), exactly(1600)) }.layout(0, 0, 480, 1600)
    return activity.findViewById(R.id.gridView)
}

fun rows(grid: RecyclerView) = (0 until grid.childCount).map {
    val row = grid.getChildAt(it)
    "${row.findViewById<TextView>(R.id.tv_name).text}${if (row.findViewById<View>(R.id.tv_connected).isShown) " (connected)" else ""}"
}

/** The start (README): prints what MainActivity shows. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = startMain()
        waitFor { activity.findViewById<RecyclerView>(R.id.gridView).adapter is DSPDeviceAdpter }
        val grid = layOut(activity)
        val panel = if (activity.findViewById<View>(R.id.ly_no_device).isShown) "ly_no_device" else "ly_dsp_device"
        println("$panel, ${(grid.layoutManager as GridLayoutManager).spanCount} columns: ${rows(grid)}")
    }
}
