/*
 * Lets DiffUtil match DownloadData rows by id and then decide by full equality whether a matched
 * row changed, so an update rebinds only the rows that differ.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.recent;

import androidx.recyclerview.widget.DiffUtil;

import com.lormerix.tvdlite.app.data.model.db.DownloadData;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadDiffCallback extends DiffUtil.ItemCallback<DownloadData> {

    @Override
    public boolean areItemsTheSame(DownloadData oldItem, DownloadData newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(DownloadData oldItem, DownloadData newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // areEqual is null-safe and defers to DownloadData.equals, so contents count as changed
        // whenever that method reports a difference.
        return Intrinsics.areEqual(oldItem, newItem);
    }

}
