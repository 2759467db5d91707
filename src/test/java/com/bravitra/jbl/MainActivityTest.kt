/*
 * Runs MainActivity against a local HTTP server that serves the device list (optionally held back
 * by a latch), package A at /zip/A, and 404 for everything else. The tests check startup,
 * placeholders, grouping, columns, the connected mark, downloads and the about dialog.
 */
package com.bravitra.jbl

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bravitra.jbl.chs.CommonDefine
import com.bravitra.jbl.chs.activity.MainActivity
import com.bravitra.jbl.chs.activity.TypeActivity
import com.bravitra.jbl.chs.adpter.DSPDeviceAdpter
import com.bravitra.jbl.chs.bean.TopadBean
import com.bravitra.jbl.net.util.RetrofitUtil
import com.bravitra.jbl.utils.AboutDialogFragment
import com.bravitra.music.user.UserHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Port 0 lets the system pick a free port, which url then uses.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val url = "http://127.0.0.1:${server.address.port}/"
    /**
     * Counts list requests: a start makes two here, and a pull makes one more.
     */
    private val fetches = AtomicInteger()
    /**
     * A zero latch never blocks; set to 1, it holds every list response until countDown.
     */
    private var held = CountDownLatch(0)
    private var answer = list("A", "B", "C")

    /**
     * Builds two groups: the empty-uuid one holds the named devices, each with app_url zip/<name>
     * under url, and uuid x holds X. list() leaves the first group empty.
     */
    private fun list(vararg names: String) = """{"code":0,"data":[{"uuid":"","mac_list":[${names.joinToString(",") {
        """{"mac_name":"$it","app_url":"${url}zip/$it"}"""
    }}]},{"uuid":"x","mac_list":[{"mac_name":"X"}]}]}"""

    @Before
    fun serve() {
        // The handler runs on the server's thread, so held.await stalls only that response.
        server.createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/dsp/list.json" -> answer.also { fetches.incrementAndGet(); held.await() }
                "/zip/A" -> "package A"
                else -> null
            }?.toByteArray()
            // Length -1 tells HttpServer that no body follows, so 404 answers send none.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { it.write(body ?: ByteArray(0)) }
        }
        server.start()
        RetrofitUtil.baseUrl = url
        // CommonDefine's fields outlive each test, so connection state is cleared before every
        // one.
        CommonDefine.ConnectState = ""
    }

    private fun loaded(activity: MainActivity, count: Int = 3): RecyclerView {
        val grid = activity.findViewById<RecyclerView>(R.id.gridView)
        // Requiring two finished fetches and the real adapter holding count items rules out the
        // placeholder adapter.
        assertTrue(waitFor { fetches.get() == 2 && grid.adapter is DSPDeviceAdpter && grid.adapter!!.itemCount == count })
        return layOut(activity)
    }

    @Test
    fun startsInsideTheRootWithAWhiteStatusBarAndTheServiceBound() {
        val activity = startMain()
        assertTrue(BaseApp.getApp() is BaseApp)
        assertTrue(Fresco.hasBeenInitialized())
        assertEquals(R.id.ll_bottom_fit_root, (activity.findViewById<View>(R.id.ll_content).parent.parent as View).id)
        assertEquals(Color.WHITE, activity.window.statusBarColor)
        // The field is private, so reflection reads it until MainActivity has set it.
        val messenger = MainActivity::class.java.getDeclaredField("mServiceMessenger").apply { isAccessible = true }
        assertTrue(waitFor { messenger.get(activity) != null })
    }

    @Test
    fun showsTheEmptyUuidGroupInTwoColumnsAfterThePlaceholders() {
        // Holding the list keeps the 20 skeleton placeholders up while their count is checked.
        held = CountDownLatch(1)
        val activity = startMain()
        val grid = activity.findViewById<RecyclerView>(R.id.gridView)
        assertEquals(20, grid.adapter!!.itemCount)
        held.countDown()
        // Only the empty-uuid group's devices show, and the same list is stored through
        // UserHelper.
        assertEquals(listOf("A", "B", "C"), rows(loaded(activity)))
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("A", "B", "C"), UserHelper.getDSPDevices()!!.map { it.mac_name })
    }

    @Test
    fun anEmptyListShowsTheNoDevicePanelAndABadCodeTheStoredList() {
        answer = list()
        val activity = startMain()
        loaded(activity, 0)
        assertTrue(activity.findViewById<View>(R.id.ly_no_device).isShown && !activity.findViewById<View>(R.id.ly_dsp_device).isShown)
        UserHelper.setDSPDevices(listOf(TopadBean().apply { mac_name = "Stored" }))
        // A non-zero code without data makes the next start show the stored list; fetches is reset
        // so loaded waits for that start's two requests.
        answer = """{"code":1}"""
        fetches.set(0)
        assertEquals(listOf("Stored"), rows(loaded(startMain(), 1)))
    }

    @Test
    fun pullingDownFetchesAgain() {
        val activity = startMain()
        loaded(activity)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.srl_test)
        refresh.isRefreshing = true
        // What a pull calls once its animation ends (Robolectric draws no frame).
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The app clears refreshing during onRefresh, and a third list request follows.
        assertFalse(refresh.isRefreshing)
        assertTrue(waitFor { fetches.get() == 3 })
    }

    @Test
    fun switchTogglesOneAndTwoColumns() {
        val activity = startMain()
        val grid = loaded(activity)
        for (columns in listOf(1, 2)) {
            activity.findViewById<View>(R.id.iv_switch).performClick()
            assertEquals(columns, (grid.layoutManager as GridLayoutManager).spanCount)
            // Clicks flip 2 columns to 1 and back; the view type is 2 - columns, so 1 for list
            // rows and 0 for grid cells.
            assertEquals(2 - columns, grid.adapter!!.getItemViewType(0))
        }
    }

    @Test
    fun marksOnlyTheConnectedDevice() {
        // Set before start, so the rows bound at start mark only B, whose mac_name equals MacType.
        CommonDefine.MacType = "B"
        CommonDefine.ConnectState = "YES"
        assertEquals(listOf("A", "B (connected)", "C"), rows(loaded(startMain())))
    }

    @Test
    fun aTapDownloadsThePackageOnceThenOpensTheDeviceDirectly() {
        val activity = startMain()
        val grid = loaded(activity)
        // Clicks a row and returns the intent it started, or null if none.
        val tap = { row: Int -> grid.getChildAt(row).performClick(); shadowOf(activity).nextStartedActivity }
        val download = tap(0)
        // A tap right after starts nothing; the 500 ms sleeps below space out later taps.
        assertNull(tap(0))
        assertEquals("${url}zip/A", download.getStringExtra("app_url"))
        val file = File(download.getStringExtra("destFileDir"), "A")
        // Robolectric records started activities without launching them, so the test builds
        // TypeActivity from the intent.
        Robolectric.buildActivity(TypeActivity::class.java, download).setup()
        assertTrue(waitFor { file.exists() && file.readText() == "package A" })
        Thread.sleep(500)
        // zip/B gets a 404, so B's download fails, shows a toast and leaves no file.
        Robolectric.buildActivity(TypeActivity::class.java, tap(1)).setup()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Download failed" })
        assertFalse(File(file.parent, "B").exists())
        Thread.sleep(500)
        val direct = tap(0)
        // With A's package on disk, the tap opens TypeActivity without app_url, so nothing
        // downloads.
        assertEquals(listOf(TypeActivity::class.java.name, null), listOf(direct.component!!.className, direct.getStringExtra("app_url")))
    }

    @Test
    fun aboutShowsNameAndVersionAndItsButtonCloses() {
        val activity = startMain()
        activity.findViewById<View>(R.id.about).performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        // Shown under the tag AboutDialogFragment.
        val about = activity.fragmentManager.findFragmentByTag("AboutDialogFragment") as AboutDialogFragment
        // App name and versionName of the test build.
        assertEquals("DSP Devices 1.0", about.view.findViewById<TextView>(R.id.tv_about).text.toString())
        var clicked = false
        // The listener is set after the dialog is showing; this works because the fragment reads
        // it only on click.
        about.OnSetOnClickDialogListener(object : AboutDialogFragment.SetOnClickDialogListener {
            override fun onClickDialogListener(type: Int, boolClick: Boolean) {
                clicked = boolClick
            }
        })
        about.view.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(clicked)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
