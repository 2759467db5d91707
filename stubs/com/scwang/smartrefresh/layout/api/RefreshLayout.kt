// Stand-in for SmartRefreshLayout, which no registry serves.
package com.scwang.smartrefresh.layout.api

/**
 * Declares only finishRefresh, while the library's interface has many more methods.
 */
interface RefreshLayout {
    fun finishRefresh()
}
