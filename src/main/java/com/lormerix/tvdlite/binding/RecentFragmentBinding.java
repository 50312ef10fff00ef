/*
 * Holds the recent-downloads screen's views: the CoordinatorLayout root, two progress bars, the
 * empty-state text and an EmptyRecyclerView. A subclass passes each view once to the constructor.
 */
package com.lormerix.tvdlite.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.lormerix.tvdlite.app.util.EmptyRecyclerView;

public abstract class RecentFragmentBinding extends ViewDataBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final TextView emptyText;

  public final ProgressBar progressBar;

  public final ProgressBar progressBarDownload;

  public final EmptyRecyclerView recyclerView;

  /**
   * Both progress bars share a type, so the progressBar and progressBarDownload slots must not be
   * swapped.
   */
  protected RecentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, ProgressBar progressBarDownload, EmptyRecyclerView recyclerView,
      CoordinatorLayout coordinatorLayout, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.progressBarDownload = progressBarDownload;
    this.recyclerView = recyclerView;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyText = emptyText;
  }
}
