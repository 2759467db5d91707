// Stand-in for the Skeleton library, which no registry serves: placeholder rows in a RecyclerView.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView

object Skeleton {
    fun bind(recyclerView: RecyclerView) = RecyclerViewSkeletonScreen.Builder(recyclerView)
}

class RecyclerViewSkeletonScreen(private val recyclerView: RecyclerView, private val adapter: RecyclerView.Adapter<*>?) {
    fun hide() {
        recyclerView.adapter = adapter
    }

    class Builder(private val recyclerView: RecyclerView) {
        private var adapter: RecyclerView.Adapter<*>? = null
        private var count = 10
        private var layout = 0
        private var shimmer = true
        private var duration = 1000

        fun adapter(adapter: RecyclerView.Adapter<*>) = apply { this.adapter = adapter }
        fun count(count: Int) = apply { this.count = count }
        fun load(layout: Int) = apply { this.layout = layout }
        fun shimmer(shimmer: Boolean) = apply { this.shimmer = shimmer }
        fun duration(duration: Int) = apply { this.duration = duration }
        /**
         * frozen is ignored here, whereas the Skeleton library freezes the RecyclerView's layout
         * while the skeleton shows.
         */
        fun frozen(frozen: Boolean) = this

        /** count rows of the load layout replace the adapter; the shimmer pulses them. */
        fun show(): RecyclerViewSkeletonScreen {
            recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = count

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // Pulses opacity here, while the Skeleton library instead sweeps a shimmer
                    // gradient over each row.
                    if (shimmer) holder.itemView.startAnimation(AlphaAnimation(1f, 0.4f).apply {
                        duration = this@Builder.duration.toLong()
                        repeatMode = Animation.REVERSE
                        repeatCount = Animation.INFINITE
                    })
                }
            }
            return RecyclerViewSkeletonScreen(recyclerView, adapter)
        }
    }
}
