/*
 * Tells ListAdapter how to diff two note lists. A note keeps its identity across lists by its
 * number, and it is rebound only when it no longer equals its old version. In the dialog the
 * numbers are array indexes, so position defines identity.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.release;

import androidx.recyclerview.widget.DiffUtil;

import com.lormerix.tvdlite.app.data.model.other.ReleaseNote;

import kotlin.jvm.internal.Intrinsics;

final class ReleaseNoteDiffCallback extends DiffUtil.ItemCallback<ReleaseNote> {
    public ReleaseNoteDiffCallback() {
    }

    // Same note when the numbers match
    @Override
    public boolean areItemsTheSame(ReleaseNote oldItem,
                     ReleaseNote newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.getNo() == newItem.getNo();
    }

    // Same contents when the notes are equal
    @Override
    public boolean areContentsTheSame(ReleaseNote oldItem,
                     ReleaseNote newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
