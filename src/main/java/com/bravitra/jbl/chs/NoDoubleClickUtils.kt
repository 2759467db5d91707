/*
 * Debounces taps: returns true within 500 ms of the last accepted call, and ignored calls don't
 * move that time.
 */
package com.bravitra.jbl.chs

object NoDoubleClickUtils {
    private var lastClickTime = 0L

    @Synchronized
    fun isDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClickTime < 500) return true
        lastClickTime = time
        return false
    }
}
