/*
 * Abstract binding base that exposes the coordinator, search view, toolbar and toolbar progress
 * bar of a search-toolbar layout as public final fields for screen code.
 */
package com.lormerix.tvdlite.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public abstract class SearchToolbarBinding extends ViewDataBinding {

  public final CoordinatorLayout coordinator;

  public final MaterialSearchView searchView;

  public final Toolbar toolbar;

  public final ProgressBar progressBar;

  protected SearchToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CoordinatorLayout coordinator, MaterialSearchView searchView,
      Toolbar toolbar, FrameLayout toolbarContainer, ProgressBar toolbarProgressBar) {
    // The app bar and toolbar container are received but not stored, so a subclass that needs them
    // must keep its own references. The toolbar progress bar is exposed as progressBar.
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.progressBar = toolbarProgressBar;
  }
}
