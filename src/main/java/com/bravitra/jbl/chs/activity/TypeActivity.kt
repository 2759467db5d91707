/*
 * Shows the device name and, given an app_url extra, downloads that URL on an IO thread into
 * destFileDir/mac_name. It hides the loading view on the main thread when done and shows a toast
 * on failure.
 */
package com.bravitra.jbl.chs.activity

import android.view.View
import android.widget.TextView
import com.bravitra.jbl.BaseActivity
import com.bravitra.jbl.R
import com.bravitra.jbl.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URL

class TypeActivity : BaseActivity() {
    override fun layoutResId() = R.layout.activity_type

    override fun initDataAndEvent() {
        findViewById<TextView>(R.id.tv_device_name).text = intent.getStringExtra("deviceName")
        // Without app_url no download starts, and the loading view is left as the layout sets it.
        val appUrl = intent.getStringExtra("app_url") ?: return
        val loading = findViewById<View>(R.id.tv_loading)
        loading.visibility = View.VISIBLE
        // destFileDir and mac_name must accompany app_url; if either is missing, this line throws
        // on the main thread before any download.
        val file = File(intent.getStringExtra("destFileDir")!!, intent.getStringExtra("mac_name")!!)
        // Read whole before writing, so a failed download leaves no file.
        Observable.fromCallable { URL(appUrl).readBytes().also { file.parentFile!!.mkdirs(); file.writeBytes(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading.visibility = View.GONE
            }, {
                loading.visibility = View.GONE
                ToastUtil.showToast(this, "Download failed")
            })
    }
}
