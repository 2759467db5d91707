/*
 * Binds TopadBean devices to list rows or grid cells by menuType, showing each mac_name and a
 * connected marker from connect_state. Row taps go to one listener with their adapter position.
 */
package com.bravitra.jbl.chs.adpter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravitra.jbl.R
import com.bravitra.jbl.chs.bean.TopadBean

class DSPDeviceAdpter(var data: List<TopadBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ((DSPDeviceAdpter, View, Int) -> Unit)? = null

    fun setNewData(list: List<TopadBean>) {
        data = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (DSPDeviceAdpter, View, Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount() = data.size

    /**
     * menuType is the view type: 1 inflates item_dsp_list and any other value inflates
     * item_dsp_grid, so holders are recycled only within one type.
     */
    override fun getItemViewType(position: Int) = data[position].menuType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 1) R.layout.item_dsp_list else R.layout.item_dsp_grid
        val holder = object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        // The position is read at tap time, so it follows moves made since binding; it is
        // NO_POSITION (-1) while adapter updates are pending.
        holder.itemView.setOnClickListener { listener?.invoke(this, it, holder.adapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = data[position].mac_name
        holder.itemView.findViewById<View>(R.id.tv_connected).visibility = if (data[position].connect_state) View.VISIBLE else View.GONE
    }
}
