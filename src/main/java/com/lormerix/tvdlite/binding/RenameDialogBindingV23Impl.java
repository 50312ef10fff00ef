/*
 * Binds a rename dialog to two sources. A DownloadRenameForm, held as listener, supplies the name,
 * directory, their error ids and a validity flag, which fill two edit fields and enable one
 * button. A DownloadRenameViewModel supplies the link, hasLink, loading and askForDirectory
 * observables, which drive the other buttons, a frame and the directory field's visibility. Typed
 * text is written back to the form, and clicks on three buttons and the directory field go to the
 * view model. Setters and change callbacks set bits in dirtyFlags under a lock on this;
 * executeBindings takes and clears them and recomputes only the sections whose masks they hit.
 */
package com.lormerix.tvdlite.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;
import com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameForm;
import com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameViewModel;
import com.lormerix.tvdlite.generated.callback.BindingClickListener;
import com.lormerix.tvdlite.binding.adapter.UiHelpers;
import com.rengwuxian.materialedittext.MaterialEditText;

public class RenameDialogBindingV23Impl extends RenameDialogBinding implements BindingClickListener.ClickHandler {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views that have ids but no bindings go to indexes 7, 8 and 9 of the ten-slot bindings array.
    sViewsWithIds.put(R.id.header, 7);
    sViewsWithIds.put(R.id.title, 8);
    sViewsWithIds.put(R.id.body, 9);
  }

  // views
  @NonNull
  private final CardView cardView;
  // listeners
  private final View.OnClickListener secondClickListener;
  /**
   * The listener names do not follow their source ids: second is 2, first 1, fourth 4 and third 3;
   * onBindingClick switches on these ids.
   */
  private final View.OnClickListener firstClickListener;
  private final View.OnClickListener fourthClickListener;
  private final View.OnClickListener thirdClickListener;
  // Inverse Binding Event Handlers
  private InverseBindingListener nameTextListener = new InverseBindingListener() {
    // Runs after edtDownloadDirectory's text changes and stores the text on the form through
    // setDirectory; if no form is bound, the edit is dropped.
    @Override
    public void onChange() {
      // Inverse of viewModel.directory
      //         is viewModel.setDirectory((java.lang.String) callbackArg_0)
      String callbackArg_0 = TextViewBindingAdapter.getTextString(RenameDialogBindingV23Impl.this.edtDownloadDirectory);
      // localize variables for thread safety
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel
      DownloadRenameForm viewModel = RenameDialogBindingV23Impl.this.listener;

      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {



        viewModel.setDirectory(((java.lang.String) callbackArg_0));
      }
    }
  };
  private InverseBindingListener extensionTextListener = new InverseBindingListener() {
    // Runs after pathInput's text changes and stores the text on the form through setName, again
    // only when a form is bound.
    @Override
    public void onChange() {
      // Inverse of viewModel.name
      //         is viewModel.setName((java.lang.String) callbackArg_0)
      String callbackArg_0 = TextViewBindingAdapter.getTextString(RenameDialogBindingV23Impl.this.pathInput);
      // localize variables for thread safety
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel
      DownloadRenameForm viewModel = RenameDialogBindingV23Impl.this.listener;

      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {



        viewModel.setName(((java.lang.String) callbackArg_0));
      }
    }
  };
  /**
   * Bits: 0x1 form replaced or all its properties, 0x2 link, 0x4 hasLink, 0x8 loading, 0x10
   * askForDirectory, 0x20 context, 0x40 view model, 0x80 nameError, 0x100 name, 0x200
   * directoryError, 0x400 directory, 0x800 valid, 0x1000 full rebind. Higher bits are set only
   * inside executeBindings to record which way a value went. The -1 start keeps hasPendingBindings
   * true until invalidateAll runs.
   */
  private long dirtyFlags = -1;

  public RenameDialogBindingV23Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));

  }
  private RenameDialogBindingV23Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 5 reserves observable slots 0 to 4, which match the cases in onFieldChange.
    super(bindingComponent, root, 5
        , (FrameLayout) bindings[6]
        , (NestedScrollView) bindings[9]
        , (Button) bindings[4]
        , (Button) bindings[3]
        , (Button) bindings[5]
        , (MaterialEditText) bindings[2]
        , (MaterialEditText) bindings[1]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[8]
        );
    this.adFrame.setTag(null);
    this.confirmButton.setTag(null);
    this.secondaryButton.setTag(null);
    this.tertiaryButton.setTag(null);
    this.edtDownloadDirectory.setTag(null);
    this.pathInput.setTag(null);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    setRootTag(root);
    // listeners
    secondClickListener = new BindingClickListener(this, 2);
    firstClickListener = new BindingClickListener(this, 1);
    fourthClickListener = new BindingClickListener(this, 4);
    thirdClickListener = new BindingClickListener(this, 3);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {

    synchronized(this) {
      // 0x1000 is part of every mask executeBindings tests, so this one bit recomputes and
      // reapplies everything, including the one-time listener setup.
      dirtyFlags = 0x1000L;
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // These ids must match the ids passed to notifyPropertyChanged in the setters; any other
      // id returns false and changes nothing.
      if (BR.model == variableId) {
        setListener((DownloadRenameForm) variable);
      }
      else if (BR.context == variableId) {
        setContext((Context) variable);
      }
      else if (BR.viewModel == variableId) {
        setRenameViewModel((DownloadRenameViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setContext(@Nullable Context Context) {
    this.context = Context;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.context);
    super.requestRebind();
  }

  @Override
  public void setListener(@Nullable DownloadRenameForm Listener) {
    // Slot 0 now follows the new form, so its property changes arrive through onChangeRenameModel;
    // a null form empties the slot, and later reads fall back to null or false.
    updateRegistration(0, Listener);
    this.listener = Listener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  public void setRenameViewModel(@Nullable DownloadRenameViewModel RenameViewModel) {
    // The view model itself is not observed; executeBindings registers the four observables it
    // reads from it in slots 1 to 4.
    this.renameViewModel = RenameViewModel;
    synchronized(this) {
      dirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeRenameModel((DownloadRenameForm) object, fieldId);
      case 1 :
        // Slots 1 to 4 react only to BR._all, the id that ObservableField and ObservableBoolean
        // report on any change of their value.
        return onChangeLinkObservable((ObservableField<DownloadLink>) object, fieldId);
      case 2 :
        return onChangeVisibleObservable((ObservableBoolean) object, fieldId);
      case 3 :
        return onChangeEnabledObservable((ObservableBoolean) object, fieldId);
      case 4 :
        return onChangeErrorObservable((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRenameModel(DownloadRenameForm RenameModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.nameError) {
      synchronized(this) {
          dirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == BR.name) {
      synchronized(this) {
          dirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == BR.directoryError) {
      synchronized(this) {
          dirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == BR.directory) {
      synchronized(this) {
          dirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == BR.valid) {
      synchronized(this) {
          dirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLinkObservable(ObservableField<DownloadLink> LinkObservable, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVisibleObservable(ObservableBoolean VisibleObservable, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEnabledObservable(ObservableBoolean EnabledObservable, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeErrorObservable(ObservableBoolean ErrorObservable, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Because the bits are copied and cleared under the lock, changes made during this pass set
    // new bits and cause another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // field listener
    DownloadRenameForm listener = this.listener;
    // field context
    Context context = this.context;
    // field RenameViewModel
    DownloadRenameViewModel renameViewModel = this.renameViewModel;
    // nameInput is shown while the error observable is set or a directory error exists
    boolean nameInputShown = true;
    String listenerDirectory;
    String listenerName;
    Integer listenerDirectoryError;
    boolean listenerDirectoryErrorNotNull;
    Integer listenerNameError;
    boolean listenerNameErrorNotNull;
    boolean listenerValid;

    // 0x1fa1 gathers every bit that affects the form's values: the form, its five properties,
    // context and full rebind; when only view-model bits are set, this block is skipped.
    if ((dirtyFlags & 0x1fa1L) != 0) {
        if ((dirtyFlags & 0x1401L) != 0 && listener != null) {
            // read Listener.directory
            listenerDirectory = listener.getDirectory();
        } else {
            listenerDirectory = null;
        }
        if ((dirtyFlags & 0x1101L) != 0 && listener != null) {
            // read Listener.name
            listenerName = listener.getName();
        } else {
            listenerName = null;
        }
        // 0x1221 includes context because the error id is turned into text through it.
        if ((dirtyFlags & 0x1221L) != 0) {
            if (listener != null) {
                // read Listener.directoryError
                listenerDirectoryError = listener.getDirectoryError();
            } else {
                listenerDirectoryError = null;
            }
            listenerDirectoryErrorNotNull = listenerDirectoryError != null;
            if (listenerDirectoryErrorNotNull) {
                // 0x100000 marks a non-null directory error id so that its text is looked up
                // below; 0x80000 marks a null one.
                dirtyFlags |= 0x100000L;
            } else {
                dirtyFlags |= 0x80000L;
            }
        } else {
            listenerDirectoryError = null;
            listenerDirectoryErrorNotNull = false;
        }
        if ((dirtyFlags & 0x10a1L) != 0) {
            if (listener != null) {
                // read Listener.nameError
                listenerNameError = listener.getNameError();
            } else {
                listenerNameError = null;
            }
            listenerNameErrorNotNull = listenerNameError != null;
            if (listenerNameErrorNotNull) {
                dirtyFlags |= 0x40000L;
            } else {
                dirtyFlags |= 0x20000L;
            }
        } else {
            listenerNameError = null;
            listenerNameErrorNotNull = false;
        }
        // With no form bound, listenerValid is false, so tertiaryButton is disabled.
        if ((dirtyFlags & 0x1801L) != 0 && listener != null) {
            // read Listener.valid
            listenerValid = listener.isValid();
        } else {
            listenerValid = false;
        }
    } else {
        listenerDirectory = null;
        listenerName = null;
        listenerDirectoryError = null;
        listenerDirectoryErrorNotNull = false;
        listenerNameError = null;
        listenerNameErrorNotNull = false;
        listenerValid = false;
    }

    int renameViewModelLinkObservableGetPosition;
    boolean renameViewModelGetPosition;
    int secondaryButtonVisibility;
    int rootVisibility;
    boolean renameViewModelErrorObservableGet;
    // 0x125f gathers every view-model bit plus the form and directoryError bits, because
    // edtDownloadDirectory's visibility combines askForDirectory with the form's directory error.
    if ((dirtyFlags & 0x125fL) != 0) {
        if ((dirtyFlags & 0x1042L) != 0) {
            ObservableField<DownloadLink> renameViewModelLinkObservable;
            if (renameViewModel != null) {
                // read RenameViewModel.LinkObservable
                renameViewModelLinkObservable = renameViewModel.getLink();
            } else {
                renameViewModelLinkObservable = null;
            }
            // Registering on every read means that a different ObservableField returned by getLink
            // is followed; a null one empties slot 1.
            updateRegistration(1, renameViewModelLinkObservable);
            DownloadLink renameViewModelLinkObservableGet;
            if (renameViewModelLinkObservable != null) {
                // read RenameViewModel.LinkObservable.get()
                renameViewModelLinkObservableGet = renameViewModelLinkObservable.get();
            } else {
                renameViewModelLinkObservableGet = null;
            }
            // A missing link gives position 0 and disables secondaryButton, because
            // renameViewModelGetPosition only records whether the link is non-null.
            if (renameViewModelLinkObservableGet != null) {
                // read RenameViewModel.LinkObservable.get().Position
                renameViewModelLinkObservableGetPosition = renameViewModelLinkObservableGet.getPosition();
            } else {
                renameViewModelLinkObservableGetPosition = 0;
            }
            // read RenameViewModel.LinkObservable.get() != null
            renameViewModelGetPosition = (renameViewModelLinkObservableGet) != (null);
        } else {
            renameViewModelGetPosition = false;
            renameViewModelLinkObservableGetPosition = 0;
        }
        if ((dirtyFlags & 0x1044L) != 0) {
            ObservableBoolean renameViewModelVisibleObservable;
            if (renameViewModel != null) {
                // read RenameViewModel.VisibleObservable
                renameViewModelVisibleObservable = renameViewModel.getHasLink();
            } else {
                renameViewModelVisibleObservable = null;
            }
            updateRegistration(2, renameViewModelVisibleObservable);
            boolean renameViewModelVisibleObservableGet;
            if (renameViewModelVisibleObservable != null) {
                // read RenameViewModel.VisibleObservable.get()
                renameViewModelVisibleObservableGet = renameViewModelVisibleObservable.get();
            } else {
                renameViewModelVisibleObservableGet = false;
            }
            // secondaryButton is shown when hasLink is true and hidden when it is false or the
            // observable is missing.
            dirtyFlags |= renameViewModelVisibleObservableGet ? 0x10000L : 0x8000L;
            // read RenameViewModel.VisibleObservable.get() ? View.VISIBLE : View.GONE
            secondaryButtonVisibility = renameViewModelVisibleObservableGet ? View.VISIBLE : View.GONE;
        } else {
            secondaryButtonVisibility = 0;
        }
        if ((dirtyFlags & 0x1048L) != 0) {
            ObservableBoolean renameViewModelEnabledObservable;
            if (renameViewModel != null) {
                // read RenameViewModel.EnabledObservable
                renameViewModelEnabledObservable = renameViewModel.getLoading();
            } else {
                renameViewModelEnabledObservable = null;
            }
            updateRegistration(3, renameViewModelEnabledObservable);
            // The value is inverted: adFrame is VISIBLE when loading is false or unavailable, and
            // GONE while loading is true.
            boolean renameViewModelEnabledObservableGetNot = !(renameViewModelEnabledObservable != null ? renameViewModelEnabledObservable.get() : false);
            dirtyFlags |= renameViewModelEnabledObservableGetNot ? 0x1000000L : 0x800000L;
            // read !RenameViewModel.EnabledObservable.get() ? View.VISIBLE : View.GONE
            rootVisibility = renameViewModelEnabledObservableGetNot ? View.VISIBLE : View.GONE;
        } else {
            rootVisibility = 0;
        }
        if ((dirtyFlags & 0x1251L) != 0) {
            ObservableBoolean renameViewModelErrorObservable;
            if (renameViewModel != null) {
                // read RenameViewModel.ErrorObservable
                renameViewModelErrorObservable = renameViewModel.getAskForDirectory();
            } else {
                renameViewModelErrorObservable = null;
            }
            updateRegistration(4, renameViewModelErrorObservable);
            if (renameViewModelErrorObservable != null) {
                // read RenameViewModel.ErrorObservable.get()
                renameViewModelErrorObservableGet = renameViewModelErrorObservable.get();
            } else {
                renameViewModelErrorObservableGet = false;
            }
            // 0x2000, meaning askForDirectory is false, triggers a fresh read of the directory
            // error below, which the visibility rule needs.
            if (renameViewModelErrorObservableGet) {
                dirtyFlags |= 0x4000L;
            } else {
                dirtyFlags |= 0x2000L;
            }
        } else {
            renameViewModelErrorObservableGet = false;
        }
    } else {
        renameViewModelErrorObservableGet = false;
        rootVisibility = 0;
        renameViewModelGetPosition = false;
        secondaryButtonVisibility = 0;
        renameViewModelLinkObservableGetPosition = 0;
    }

    String listenerNameErrorGetText;
    if ((dirtyFlags & 0x40000L) != 0) {
        int listenerNameErrorRes = safeUnbox(listenerNameError);
        if (context != null) {
            // read context.getString(safeUnbox(Listener.nameError))
            listenerNameErrorGetText = context.getString(listenerNameErrorRes);
        } else {
            listenerNameErrorGetText = null;
        }
    } else {
        listenerNameErrorGetText = null;
    }
    // When only askForDirectory or the view model changed, the 0x1221 block did not run and
    // directoryError was not read. For example, if askForDirectory flips to false while the form
    // has a directoryError, the id is read here and edtDownloadDirectory stays VISIBLE.
    if ((dirtyFlags & 0x2000L) != 0) {
        if (listener != null) {
            // read Listener.directoryError
            listenerDirectoryError = listener.getDirectoryError();
        }
        listenerDirectoryErrorNotNull = listenerDirectoryError != null;
        if ((dirtyFlags & 0x1221L) != 0) {
            if (listenerDirectoryErrorNotNull) {
                dirtyFlags |= 0x100000L;
            } else {
                dirtyFlags |= 0x80000L;
            }
        }
    }
    int nameInputVisibility;
    if ((dirtyFlags & 0x1251L) != 0) {
        if (!renameViewModelErrorObservableGet) {
            // nameInputShown keeps its initial true while askForDirectory is true; otherwise it
            // becomes whether a directory error exists, which gives askForDirectory OR
            // directoryError != null.
            nameInputShown = listenerDirectoryErrorNotNull;
        }
        dirtyFlags |= nameInputShown ? 0x400000L : 0x200000L;
        // read (RenameViewModel.ErrorObservable.get() || Listener.directoryError != null) ? View.VISIBLE : View.GONE
        nameInputVisibility = nameInputShown ? View.VISIBLE : View.GONE;
    } else {
        nameInputVisibility = 0;
    }
    // Whenever this section ran and found no name error id, the text is cleared, so setError
    // removes an old message; a set id with no context also leaves the text null.
    if ((dirtyFlags & 0x10a1L) == 0 || !listenerNameErrorNotNull) {
        listenerNameErrorGetText = null;
    }
    String listenerDirectoryErrorGetText;
    if ((dirtyFlags & 0x100000L) != 0) {
        int listenerDirectoryErrorRes = safeUnbox(listenerDirectoryError);
        if (context != null) {
            // read context.getString(safeUnbox(Listener.directoryError))
            listenerDirectoryErrorGetText = context.getString(listenerDirectoryErrorRes);
        } else {
            listenerDirectoryErrorGetText = null;
        }
    } else {
        listenerDirectoryErrorGetText = null;
    }
    // The same rule applies to the directory error text shown on edtDownloadDirectory.
    if ((dirtyFlags & 0x1221L) == 0 || !listenerDirectoryErrorNotNull) {
        listenerDirectoryErrorGetText = null;
    }
    // batch finished
    if ((dirtyFlags & 0x1048L) != 0) {
            this.adFrame.setVisibility(rootVisibility);
    }
    // Only the full-rebind bit installs listeners. Following onBindingClick, confirmButton
    // dismisses, secondaryButton opens actions, tertiaryButton renames, and a click on
    // edtDownloadDirectory selects a directory.
    if ((dirtyFlags & 0x1000L) != 0) {
            this.confirmButton.setOnClickListener(thirdClickListener);
            this.secondaryButton.setOnClickListener(secondClickListener);
            this.tertiaryButton.setOnClickListener(fourthClickListener);
            this.edtDownloadDirectory.setOnClickListener(firstClickListener);
            // nameTextListener watches edtDownloadDirectory and extensionTextListener watches
            // pathInput, each as an after-text-changed hook only.
            TextViewBindingAdapter.setTextWatcher(edtDownloadDirectory, null, null, null, nameTextListener);
            TextViewBindingAdapter.setTextWatcher(pathInput, null, null, null, extensionTextListener);
    }
    if ((dirtyFlags & 0x1042L) != 0) {
            this.secondaryButton.setEnabled(renameViewModelGetPosition);
            // Both edit fields receive the same link position through
            // UiHelpers.setTextColorFromIndex, and 0 is passed when there is no link.
            UiHelpers.setTextColorFromIndex(this.edtDownloadDirectory, renameViewModelLinkObservableGetPosition);
            UiHelpers.setTextColorFromIndex(this.pathInput, renameViewModelLinkObservableGetPosition);
    }
    if ((dirtyFlags & 0x1044L) != 0) {
            this.secondaryButton.setVisibility(secondaryButtonVisibility);
    }
    if ((dirtyFlags & 0x1801L) != 0) {
            // tertiaryButton, which triggers onRename, is enabled only while the form's isValid
            // returns true.
            this.tertiaryButton.setEnabled(listenerValid);
    }
    if ((dirtyFlags & 0x1221L) != 0) {
            this.edtDownloadDirectory.setError(listenerDirectoryErrorGetText);
    }
    if ((dirtyFlags & 0x1401L) != 0) {
            TextViewBindingAdapter.setText(this.edtDownloadDirectory, listenerDirectory);
    }
    if ((dirtyFlags & 0x1251L) != 0) {
            // pathInput's visibility is never changed here; only edtDownloadDirectory is hidden or
            // shown.
            this.edtDownloadDirectory.setVisibility(nameInputVisibility);
    }
    if ((dirtyFlags & 0x10a1L) != 0) {
            this.pathInput.setError(listenerNameErrorGetText);
    }
    if ((dirtyFlags & 0x1101L) != 0) {
            TextViewBindingAdapter.setText(this.pathInput, listenerName);
    }
  }

  @Override
  public final void onBindingClick(int sourceId, View callbackArg_0) {
    // Each case reads the view model once and ignores the click if none is set.
    switch(sourceId) {
      case 1: {
        DownloadRenameViewModel renameViewModel = this.renameViewModel;
        if (renameViewModel != null) {
          renameViewModel.onSelectDirectory();
        }
        break;
      }
      case 2: {
        DownloadRenameViewModel renameViewModel = this.renameViewModel;
        if (renameViewModel != null) {
          renameViewModel.openActions();
        }
        break;
      }
      case 3: {
        DownloadRenameViewModel renameViewModel = this.renameViewModel;
        if (renameViewModel != null) {
          renameViewModel.dismiss();
        }
        break;
      }
      case 4: {
        DownloadRenameViewModel renameViewModel = this.renameViewModel;
        if (renameViewModel != null) {
          renameViewModel.onRename();
        }
        break;
      }
    }
  }
}
