/*
 * Base screen for the app's activities. onCreate logs the concrete class name, inflates the
 * subclass layout from layoutResId() inside a shared bottom-fit root, styles the window's status
 * bar, and only then calls initDataAndEvent(). Because the content view is set first, subclasses
 * can look up their views inside initDataAndEvent.
 */
package com.bravitra.jbl

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("TAG", javaClass.name)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(layoutResId())
        initWindows()
        initDataAndEvent()
    }

    abstract fun initDataAndEvent()

    protected abstract fun layoutResId(): Int

    // 将页面布局包裹在底部适配的根布局中
    override fun setContentView(layoutResID: Int) {
        // Every setContentView(Int) call, including the one from onCreate, inflates the root
        // layout and adds the page as a match-parent child of its ll_bottom_fit_root FrameLayout,
        // so every page view sits inside that container.
        super.setContentView(View.inflate(this, R.layout.platform_layout_bottom_fit_root, null).apply {
            findViewById<FrameLayout>(R.id.ll_bottom_fit_root).addView(View.inflate(
                this@BaseActivity, layoutResID, null
            ), ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))

        })
    }


    private fun initWindows() {
        // 取消半透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        //由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置系统UI元素,并且设置效果
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = resources.getColor(R.color.color_F5F6FA)
    }


    /**
     * Subclasses call this after onCreate has run initWindows, so it replaces the default color
     * set there; MainActivity passes white, for example.
     */
    fun setStatusBarColor(color: Int) {
        window.apply {
            //设置状态栏颜色
            statusBarColor = color
        }
    }


}
