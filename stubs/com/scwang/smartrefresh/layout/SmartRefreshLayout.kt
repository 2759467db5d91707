// Stand-in for SmartRefreshLayout, which no registry serves: androidx SwipeRefreshLayout's pull gesture.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs), RefreshLayout {
    fun setEnableLoadMore(enabled: Boolean) {} // No pull-up gesture: load more never starts.

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener) = setOnRefreshListener { listener.onRefresh(this) }

    /**
     * Clears at once, while SmartRefreshLayout's finishRefresh closes its header with an
     * animation.
     */
    override fun finishRefresh() {
        isRefreshing = false
    }
}
