/*
 * Application class that stores itself in instance during attachBaseContext, which runs before
 * onCreate, so getApp() works for all later code. Because instance is lateinit, reading it before
 * that point throws. onCreate then initializes Fresco.
 */
package com.bravitra.jbl

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDexApplication
import com.facebook.drawee.backends.pipeline.Fresco

class BaseApp : MultiDexApplication() {

    companion object {

        lateinit var instance: BaseApp

        fun getApp(): Application {
            return instance
        }
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
    }


    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
    }
}
