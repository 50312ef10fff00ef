/*
 * Adapter observer that asks its EmptyRecyclerView to re-run checkIfEmpty when the data changes
 * wholesale or items are inserted or removed.
 */
package com.lormerix.tvdlite.app.util;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    final EmptyRecyclerView recyclerView;

    EmptyViewObserver(EmptyRecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        recyclerView.checkIfEmpty();
    }

    /**
     * Moves and in-place range changes keep the item count the same, so they are left to the
     * default no-op callbacks.
     */
    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        recyclerView.checkIfEmpty();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        recyclerView.checkIfEmpty();
    }
}
