/*
 * Single-choice RecyclerView adapter. Each row is a code-built TextView showing the item's name
 * with its icon on top, and the checked row gets a solid background colour. Clicks go to the one
 * listener set through V, which receives the adapter, the view and the position. updateCheck moves
 * the highlight and rebinds only the old and new rows.
 */
package com.zenreria.zdzq.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class CheckAdapter<T>(private val items: List<T>, private val name: (T) -> String, private val icon: (T) -> Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts at 0, so the first item shows as checked before any click.
     */
    private var checked = 0
    private var listener: ((CheckAdapter<T>, View, Int) -> Unit)? = null

    /**
     * Replaces any earlier listener.
     */
    fun V(listener: (CheckAdapter<T>, View, Int) -> Unit) { this.listener = listener }
    fun getItem(position: Int) = items[position]
    override fun getItemCount() = items.size

    /** Moves the check to position; false when that item was already checked. */
    fun updateCheck(position: Int): Boolean {
        // Example: with 0 checked, updateCheck(2) rebinds rows 0 and 2, stores 2 and returns true.
        // A second updateCheck(2) returns false and rebinds nothing.
        if (position == checked) return false
        notifyItemChanged(checked)
        checked = position
        notifyItemChanged(position)
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder.itemView as TextView) {
        text = name(items[position])
        setCompoundDrawablesWithIntrinsicBounds(0, icon(items[position]), 0, 0)
        // Unchecked rows are set to 0 (transparent) explicitly, because recycled views would
        // otherwise keep an old highlight.
        setBackgroundColor(if (position == checked) 0xFF00897B.toInt() else 0)
        // adapterPosition is read at click time rather than using the bound position, so the index
        // stays current after list changes.
        setOnClickListener { listener?.invoke(this@CheckAdapter, it, holder.adapterPosition) }
    }
}
