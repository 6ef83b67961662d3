/*
 * RecyclerView adapter base over an observable ArrayList. Replacing the whole list runs a DiffUtil
 * pass that animates the changes, while the in-place helpers mutate the list and send their own
 * notify calls.
 */
package com.evvaza.zenbly.base

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Only assignment fires this observer, which diffs on the calling thread. Mutating the list in
     * place does not trigger it.
     */
    var items: ArrayList<T> by Delegates.observable(ArrayList(), { property, oldValue, newValue ->
        DiffUtil.calculateDiff(DiffCallback(oldValue, newValue))
            .dispatchUpdatesTo(this)
    })

    /**
     * Returns null only when the list is empty. Any other position indexes the list directly.
     */
    open fun getItemAtPosition(position: Int): T? =
        if (items.isEmpty())
            null
        else
            items[position]

    /**
     * Appends in place, which bypasses the observer, so notifyDataSetChanged is needed. Null data
     * is ignored.
     */
    fun addData(data: ArrayList<T>?) {
        if (data == null) return
        if (items == null) {
            items = ArrayList()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    open fun addItemToPosition(data: T, position: Int) {
        items.add(position, data)
        notifyItemInserted(position)
    }

    open fun setArrayList(arrayList: List<T>) {
        // Copies into a new ArrayList so the observer sees a new value to diff against the old
        // one.
        this.items = ArrayList(arrayList)
    }

    fun clear() {
        // Assigning an empty list makes the diff dispatch a removal for every row.
        this.items = ArrayList()
    }

    /**
     * Identity defaults to equals and can be overridden, for example to compare ids. Positions are
     * passed for such overrides.
     */
    open fun areItemsTheSame(oldItem: T, oldItemPosition: Int, newItem: T, newItemPosition: Int): Boolean {
        return try {
            oldItem == newItem
        } catch (e: Exception) {
            false
        }
    }

    inner class DiffCallback(private val oldList: List<T>, private val newList: List<T>)
        : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return this@BaseRecyclerAdapter.areItemsTheSame(oldList[oldItemPosition], oldItemPosition, newList[newItemPosition], newItemPosition)
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * With the default areItemsTheSame, identity and contents both use equals.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    open fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    open fun updateItem(item: T, position: Int) {
        items[position] = item
        notifyItemChanged(position)
    }

    /**
     * The id is simply the position, so it shifts when rows move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
