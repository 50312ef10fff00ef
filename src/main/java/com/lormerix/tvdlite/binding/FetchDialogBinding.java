/*
 * Binds a fetch dialog layout to a FetchLinkForm model and a FetchLinkPresenter handler. Model
 * values flow into the URL edit field, two buttons and a thumbnail, typed text flows back into the
 * model's link, and clicks are routed to the handler. The dirtyFlags bitmask is the state shared
 * by the setters, the change callbacks and the rebind pass, and it is only touched under a lock on
 * this. Setters and onFieldChange only set bits and request a rebind. executeBindings later takes
 * and clears the bits and updates only the views whose masks intersect them.
 */
package com.lormerix.tvdlite.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.ui.main.dialog.fetch.FetchLinkForm;
import com.lormerix.tvdlite.app.ui.main.dialog.fetch.FetchLinkPresenter;
import com.lormerix.tvdlite.generated.callback.BindingClickListener;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FetchDialogBinding extends FetchDialogBindingBase implements BindingClickListener.ClickHandler {

  /**
   * There are no included layouts, so mapBindings has nothing to expand.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views that have ids but no binding expressions are placed at indexes 6 to 8 of the bindings
    // array; indexes 0 to 5 hold the tagged views.
    sViewsWithIds.put(R.id.header, 6);
    sViewsWithIds.put(R.id.title, 7);
    sViewsWithIds.put(R.id.body, 8);
  }

  // views
  @NonNull
  private final CardView cardView;
  /**
   * The thumbnail is held here because it needs a click listener and visibility updates, but the
   * base class does not expose it.
   */
  @NonNull
  private final ImageView thumbnail;
  // listeners
  private final View.OnClickListener firstClickListener;
  /**
   * Each listener carries a source id that onBindingClick switches on, and the names do not follow
   * the ids: first is 4, second 2, third 3 and fourth 1.
   */
  private final View.OnClickListener secondClickListener;
  private final View.OnClickListener thirdClickListener;
  private final View.OnClickListener fourthClickListener;
  // Inverse Binding Event Handlers
  private InverseBindingListener urlTextListener = new InverseBindingListener() {
    // Runs after edtName's text changes and copies the current text into the model through
    // setLink; if no model is bound, the edit is dropped.
    @Override
    public void onChange() {
      // Inverse of model.link
      //         is model.setLink((java.lang.String) callbackArg_0)
      String callbackArg_0 = TextViewBindingAdapter.getTextString(FetchDialogBinding.this.edtName);
      // localize variables for thread safety
      // model != null
      boolean modelJavaLangObjectNull = false;
      // model
      FetchLinkForm model = FetchDialogBinding.this.model;

      modelJavaLangObjectNull = (model) != (null);
      if (modelJavaLangObjectNull) {



        model.setLink(((java.lang.String) callbackArg_0));
      }
    }
  };
  /**
   * Starts with every bit set, so hasPendingBindings reports true until the constructor's
   * invalidateAll narrows it to 0x80. Bits: 0x1 model replaced or all its properties changed, 0x2
   * context, 0x4 handler, 0x8 urlError, 0x10 link, 0x20 clipboardIgnored, 0x40 canFetch, 0x80 full
   * rebind; bits from 0x100 up are set only inside executeBindings to record which branch a value
   * took.
   */
  private long dirtyFlags = -1;

  public FetchDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the size of the bindings array, one slot for each tagged or id-mapped view, indexes 0
    // to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));

  }
  private FetchDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves a single observable slot, slot 0, which setModel fills with the model through
    // updateRegistration.
    super(bindingComponent, root, 1
        , (NestedScrollView) bindings[8]
        , (Button) bindings[4]
        , (Button) bindings[5]
        , (Button) bindings[3]
        , (MaterialEditText) bindings[1]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[7]
        );
    // The tags that located these views are cleared once each view has been resolved into a field.
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
    this.thirdButton.setTag(null);
    this.edtName.setTag(null);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    this.thumbnail = (ImageView) bindings[2];
    this.thumbnail.setTag(null);
    setRootTag(root);
    // listeners
    firstClickListener = new BindingClickListener(this, 4);
    secondClickListener = new BindingClickListener(this, 2);
    thirdClickListener = new BindingClickListener(this, 3);
    fourthClickListener = new BindingClickListener(this, 1);
    // Schedules the first full bind, which installs the listeners and fills every view from
    // whatever variables are set by then.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {

    synchronized(this) {
      // Assigns rather than ORs: 0x80 is in every mask tested in executeBindings, so this one bit
      // makes every section recompute.
      dirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * An unknown id returns false and changes nothing; the BR.viewModel id is routed to setHandler.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.model == variableId) {
        setModel((FetchLinkForm) variable);
      }
      else if (BR.context == variableId) {
        setContext((Context) variable);
      }
      else if (BR.viewModel == variableId) {
        setHandler((FetchLinkPresenter) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable FetchLinkForm Model) {
    // Slot 0 now observes the new model and stops observing any earlier one, so its property
    // changes reach onFieldChange; a null model just empties the slot.
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  public void setContext(@Nullable Context Context) {
    this.context = Context;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.context);
    super.requestRebind();
  }

  /**
   * The handler is read only at click time in onBindingClick, so bit 0x4 appears in no
   * executeBindings mask and changes no view; it only keeps hasPendingBindings true until the next
   * pass.
   */
  @Override
  public void setHandler(@Nullable FetchLinkPresenter Handler) {
    this.handler = Handler;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeFetchModel((FetchLinkForm) object, fieldId);
    }
    return false;
  }
  /**
   * Returns true only for the listed ids, which tells the framework a rebind is needed; any other
   * property id is ignored.
   */
  private boolean onChangeFetchModel(FetchLinkForm FetchModel, int fieldId) {
    // _all means the whole model changed; each other id marks only the views that read that
    // property.
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.urlError) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.link) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == BR.clipboardIgnored) {
      synchronized(this) {
          dirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == BR.canFetch) {
      synchronized(this) {
          dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Bits are copied and cleared under the lock, so a change that arrives during this pass sets
    // fresh bits and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // field model
    FetchLinkForm model = this.model;
    // field context
    Context context = this.context;
    boolean modelUrlErrorNotNull = false;
    boolean modelValid = false;
    int modelGetClipboardIgnoredViewGONEViewVISIBLE;
    java.lang.String modelLink;
    java.lang.Integer modelUrlError;

    // 0xfb covers every bit below 0x100 except 0x4, the handler bit, which no view reads.
    if ((dirtyFlags & 0xfbL) != 0) {


        // 0x8b is model, context, urlError and full rebind; context is included because the error
        // text is resolved through it.
        if ((dirtyFlags & 0x8bL) != 0) {
                if (model != null) {
                    // read model.urlError
                    modelUrlError = model.getUrlError();
                } else {
                    modelUrlError = null;
                }

                // read model.urlError != null
                modelUrlErrorNotNull = modelUrlError != null;
            if((dirtyFlags & 0x8bL) != 0) {
                if(modelUrlErrorNotNull) {
                        // 0x200 records a non-null error id so that the string lookup below runs.
                        // For example, a set urlError with a context present gives edtName an
                        // error text; a null id sets 0x100 instead.
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        } else {
                modelUrlError = null;
        }
        if ((dirtyFlags & 0xa1L) != 0) {
                boolean modelGetClipboardIgnored = false;
                if (model != null) {
                    // read model.clipboardIgnored
                    modelGetClipboardIgnored = model.getClipboardIgnored();
                }
            if((dirtyFlags & 0xa1L) != 0) {
                if(modelGetClipboardIgnored) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // read model.clipboardIgnored ? View.GONE : View.VISIBLE
                modelGetClipboardIgnoredViewGONEViewVISIBLE = modelGetClipboardIgnored ? View.GONE : View.VISIBLE;
        } else {
                modelGetClipboardIgnoredViewGONEViewVISIBLE = 0;
        }
        // canFetch is read only when a bit in 0xc1 (model, canFetch, full) is set; with no model,
        // modelValid stays false and both buttons it drives are disabled.
        if ((dirtyFlags & 0xc1L) != 0) {
                if (model != null) {
                    // read model.valid
                    modelValid = model.canFetch();
                }
        }
        // link is read only when the model, link or full bit is set; otherwise modelLink stays
        // null, and edtName is not written either.
        if ((dirtyFlags & 0x91L) != 0 && model != null) {
                    // read model.link
                    modelLink = model.getLink();
        } else {
                    modelLink = null;
        }
    } else {
        modelLink = null;
        modelUrlError = null;
        modelGetClipboardIgnoredViewGONEViewVISIBLE = 0;
    }
    java.lang.String modelUrlErrorGetText = null;
    if ((dirtyFlags & 0x200L) != 0) {
        // This branch runs only with a non-null id; with a null context the text stays null, which
        // clears the error.
        int modelUrlErrorRes = safeUnbox(modelUrlError);
        if (context != null) {
            // read context.getString(safeUnbox(model.urlError))
            modelUrlErrorGetText = context.getString(modelUrlErrorRes);
        }
    }
    // When the error section ran but found no error id, the text is forced to null, so setError
    // below removes any earlier message.
    if ((dirtyFlags & 0x8bL) == 0 || !modelUrlErrorNotNull) {
        modelUrlErrorGetText = null;
    }
    // batch finished
    if ((dirtyFlags & 0x80L) != 0) {
            // Runs only on a full rebind, so the listeners are installed once after construction
            // or invalidateAll. Following the ids in onBindingClick, firstButton cancels,
            // secondButton downloads, thirdButton fetches and the thumbnail pastes.
            this.firstButton.setOnClickListener(thirdClickListener);
            this.secondButton.setOnClickListener(firstClickListener);
            this.thirdButton.setOnClickListener(secondClickListener);
            // Only the after-text-changed hook is attached, and it pushes each edit back to the
            // model through urlTextListener.
            TextViewBindingAdapter.setTextWatcher(edtName, null, null, null, urlTextListener);
            this.thumbnail.setOnClickListener(fourthClickListener);
    }
    if ((dirtyFlags & 0xc1L) != 0) {
            // Both buttons follow the single canFetch value; firstButton's enabled state is never
            // changed here.
            this.secondButton.setEnabled(modelValid);
            this.thirdButton.setEnabled(modelValid);
    }
    if ((dirtyFlags & 0x8bL) != 0) {
            this.edtName.setError(modelUrlErrorGetText);
    }
    if ((dirtyFlags & 0x91L) != 0) {
            // edtName is filled from model.link, or with null when no model is bound.
            TextViewBindingAdapter.setText(this.edtName, modelLink);
    }
    if ((dirtyFlags & 0xa1L) != 0) {
            // The thumbnail is GONE when clipboardIgnored is true and VISIBLE otherwise, which
            // includes the case of no model because the default read is false.
            this.thumbnail.setVisibility(modelGetClipboardIgnoredViewGONEViewVISIBLE);
    }
  }

  @Override
  public final void onBindingClick(int sourceId, View callbackArg_0) {
    // With no handler set, a click does nothing.
    switch(sourceId) {
      case 1: {
        FetchLinkPresenter handler = this.handler;
        if (handler != null) {
          handler.pasteLink();
        }
        break;
      }
      case 2: {
        FetchLinkPresenter handler = this.handler;
        if (handler != null) {
          handler.fetchLink();
        }
        break;
      }
      case 3: {
        FetchLinkPresenter handler = this.handler;
        if (handler != null) {
          handler.cancel();
        }
        break;
      }
      case 4: {
        FetchLinkPresenter handler = this.handler;
        if (handler != null) {
          handler.downloadLink();
        }
        break;
      }
    }
  }
}
