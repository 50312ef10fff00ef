/*
 * Abstract base that exposes the fetch dialog's three buttons and URL edit field as public fields
 * and holds the model, context and handler variables that a subclass binds. A subclass resolves
 * the views and passes them up. The body, header and title arrive as arguments, but only the
 * buttons and the edit field are kept.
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

import com.lormerix.tvdlite.app.ui.main.dialog.fetch.FetchLinkForm;
import com.lormerix.tvdlite.app.ui.main.dialog.fetch.FetchLinkPresenter;
import com.rengwuxian.materialedittext.MaterialEditText;

public abstract class FetchDialogBindingBase extends ViewDataBinding {
  @NonNull
  public final Button firstButton;
  @NonNull
  public final Button secondButton;
  @NonNull
  public final Button thirdButton;
  @NonNull
  public final MaterialEditText edtName;
  // variables
  protected FetchLinkForm model;
  protected Context context;
  protected FetchLinkPresenter handler;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable slots a
   * subclass may register; urlInput is stored as edtName.
   */
  protected FetchDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView body, Button firstButton, Button secondButton, Button thirdButton,
      MaterialEditText urlInput, LinearLayout header, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.edtName = urlInput;
  }

  /**
   * FetchDialogBinding implements these setters by storing the value, marking a dirty bit and
   * requesting a rebind.
   */
  public abstract void setModel(@Nullable FetchLinkForm model);

  public abstract void setContext(@Nullable Context context);

  public abstract void setHandler(@Nullable FetchLinkPresenter handler);
}
