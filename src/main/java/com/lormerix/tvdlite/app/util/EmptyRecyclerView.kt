/*
 * A RecyclerView that toggles a separate empty view by comparing the adapter's item count with a
 * base count, checked whenever the adapter, base count or empty view is set and through the
 * observer on the current adapter.
 */
package com.lormerix.tvdlite.app.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

class EmptyRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    private var emptyView: View? = null

    private var baseItemCount = 0

    fun checkIfEmpty() {
        Timber.i("checkIfEmpty: ${adapter?.itemCount}")
        // Does nothing until both an empty view and an adapter are set.
        emptyView?.let { emptyView ->
            adapter?.let { adapter ->
                val isEmpty = adapter.itemCount == baseItemCount
                emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
                visibility = if (isEmpty && baseItemCount == 0) View.GONE else View.VISIBLE
            }
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Unregistering first keeps a replaced adapter from calling back into this view.
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        checkIfEmpty()
    }

    val observer: AdapterDataObserver = EmptyViewObserver(this)

    fun setBaseItemCount(baseItemCount: Int) {
        this.baseItemCount = baseItemCount
        checkIfEmpty()
    }

    fun setEmptyView(emptyView: View) {
        this.emptyView = emptyView
        checkIfEmpty()
    }
}
