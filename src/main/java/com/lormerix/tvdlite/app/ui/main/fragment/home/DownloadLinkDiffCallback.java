/*
 * Tells DiffUtil how to match DownloadLink rows between two versions of the list. A row counts as
 * the same item when its link address is unchanged, and it is redrawn only when the whole entry
 * differs under equals.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.home;

import androidx.recyclerview.widget.DiffUtil;

import com.lormerix.tvdlite.app.data.model.other.DownloadLink;

import kotlin.jvm.internal.Intrinsics;

final class DownloadLinkDiffCallback extends DiffUtil.ItemCallback<DownloadLink> {
  public DownloadLinkDiffCallback() {
  }

  // Compares the whole entries
  @Override
  public boolean areContentsTheSame(DownloadLink oldItem, DownloadLink newItem) {
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    // DiffUtil calls this only for pairs that areItemsTheSame already matched, so it decides
    // whether the row is redrawn.
    return Intrinsics.areEqual(oldItem, newItem);
  }

  // Compares only the link addresses
  @Override
  public boolean areItemsTheSame(DownloadLink oldItem, DownloadLink newItem) {
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    return Intrinsics.areEqual(oldItem.getLink(), newItem.getLink());
  }
}
