/*
 * Bound service that hands clients the binder of a Messenger whose Handler runs on the main
 * looper.
 */
package com.bravitra.jbl.chs.bluetooth

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Messenger

class ServiceOfCom : Service() {
    private val messenger = Messenger(Handler(Looper.getMainLooper()))

    override fun onBind(intent: Intent?) = messenger.binder
}
