/*
 * Abstract base for an install dialog binding that exposes three buttons and the title and body
 * text views as public fields. It also holds an InstallModuleViewModel for a subclass to bind. The
 * header and the scroll container are passed to the constructor but are not stored.
 */
package com.lormerix.tvdlite.binding;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lormerix.tvdlite.app.ui.main.dialog.install.InstallModuleViewModel;

public abstract class InstallDialogBindingBase extends ViewDataBinding {
  @NonNull
  public final Button firstButton;
  @NonNull
  public final Button secondButton;
  @NonNull
  public final Button thirdButton;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView bodyView;
  // variables
  protected InstallModuleViewModel model;

  /**
   * title is stored as titleView; _localFieldCount sets how many observable slots a subclass can
   * register through ViewDataBinding.
   */
  protected InstallDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView body, Button firstButton, Button secondButton, Button thirdButton,
      LinearLayout header, TextView title, TextView bodyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.titleView = title;
    this.bodyView = bodyView;
  }

  public abstract void setModel(@Nullable InstallModuleViewModel model);

  public abstract void setContext(@Nullable Context context);
}
