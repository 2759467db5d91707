/*
 * Returns the active network's ConnectivityManager type constant, or -1 when no network is active.
 */
package com.bravitra.jbl.chs

import android.content.Context
import android.net.ConnectivityManager

object NetWork {
    fun getNetWorkInfo(context: Context): Int =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.type ?: -1
}
