/*
 * Pads each item by side on the left and right and by bottom below. Only positions below
 * spanCount, the first row of a spanCount grid, also get bottom above.
 */
package com.bravitra.jbl.chs.tool

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val side: Int, private val bottom: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(side, if (parent.getChildAdapterPosition(view) < spanCount) bottom else 0, side, bottom)
    }
}
