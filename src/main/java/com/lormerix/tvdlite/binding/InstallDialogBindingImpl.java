/*
 * Concrete binding for the install-module dialog card. It shows four observable values of an
 * InstallModuleViewModel as two captions chosen from a boolean, one visibility and two texts, and
 * it routes the three buttons to model methods. setModel, the observable callbacks and
 * invalidateAll each set a bit in the shared dirty-flag word under the object lock and request a
 * rebind. executeBindings snapshots that word, re-reads only the values whose bit or the model bit
 * is set, re-registers those observables in slots 0 to 3, and writes them to the views. Clicks go
 * through onBindingClick, which looks up the model at click time.
 */
package com.lormerix.tvdlite.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.ui.main.dialog.install.InstallModuleViewModel;
import com.lormerix.tvdlite.generated.callback.BindingClickListener;

public class InstallDialogBindingImpl extends InstallDialogBindingBase implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root card view at slot 0; the binding only clears its tag and binds nothing to it.
     */
    private final CardView cardView;
    /**
     * Each listener is built with this handler and an id that onBindingClick switches on: 3 calls
     * onOk, 1 calls reportInstallFlag and 2 calls dismissDialog.
     */
    private final View.OnClickListener secondaryClickListener;
    private final View.OnClickListener primaryClickListener;
    private final View.OnClickListener tertiaryClickListener;
    // Bits: 0x1 reloading, 0x2 statusMessage, 0x4 loading, 0x8 moduleSize, 0x20 model, 0x40 click listeners
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // header and body are found by id at slots 6 and 7, while the other six slots come from
        // layout tags.
        sViewsWithIds.put(R.id.header, 6);
        sViewsWithIds.put(R.id.body, 7);
    }

    public InstallDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private InstallDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields: slots 0 to 3 hold the install flag, status text, loading flag and
        // progress text observables, matching updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (NestedScrollView) bindings[7]
            , (Button) bindings[4]
            , (Button) bindings[5]
            , (Button) bindings[3]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        this.bodyView.setTag(null);
        setRootTag(root);
        // listeners
        this.secondaryClickListener = new BindingClickListener(this, 3);
        this.primaryClickListener = new BindingClickListener(this, 1);
        this.tertiaryClickListener = new BindingClickListener(this, 2);
        // Sets bit 0x40, which lies inside every mask in executeBindings, so the first pass reads
        // all four observables and attaches the listeners.
        invalidateAll();
    }

    /**
     * setVariable accepts this method, but its body is empty, so a context passed under BR.context
     * has no effect on the views.
     */
    @Override
    public void setContext(Context context) {
    }
    @Override
    public void setModel(InstallModuleViewModel Model) {
        this.model = Model;
        synchronized(this) {
            // Bit 0x20 is part of every value mask, so a new model causes all four observables to
            // be re-read and re-registered, replacing the old model's observables in their slots.
            dirtyFlags |= 0x20L;
        }
        // Notified under BR.viewModel, the same id that setVariable routes to setModel.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.context == variableId) {
            setContext((Context) variable);
        } else if (BR.viewModel == variableId) {
            setModel((InstallModuleViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        // clears all the dirty flags.
        synchronized(this) {
            // Assigns rather than ORs, so pending bits are dropped; this does no harm because 0x40
            // alone makes executeBindings re-read everything.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when the registered observable in slot localFieldId changes. Each handler marks
        // that value's bit and returns true, so a rebind is scheduled.
        switch (localFieldId) {
            case 0:
                return onChangeModelReloading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModelStatusMessage((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeModelLoading((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeModelModuleSize((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 stands for a change of the whole observable
    private boolean onChangeModelReloading(ObservableBoolean obj, int fieldId) {
                // Only whole-value notifications count; a change reported under any other field id
                // returns false and schedules nothing.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
        return false;
    }
    private boolean onChangeModelStatusMessage(ObservableField<String> obj, int fieldId) {
                if (fieldId == BR._all) {
                    synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
            }
        return false;
    }
    private boolean onChangeModelLoading(ObservableBoolean obj, int fieldId) {
                if (fieldId == BR._all) {
                    synchronized(this) {
                        dirtyFlags |= 0x4L;
                    }
                return true;
            }
        return false;
    }
    private boolean onChangeModelModuleSize(ObservableField<String> obj, int fieldId) {
                if (fieldId == BR._all) {
                    synchronized(this) {
                        dirtyFlags |= 0x8L;
                    }
                return true;
            }
        return false;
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
    public final void onBindingClick(int baseListenerId, View callbackArg_0) {

                // In executeBindings, firstButton is wired to case 2, secondButton to case 3 and
                // thirdButton to case 1. The model is read at click time, so a click before
                // setModel, or after the model is set to null, does nothing.
                switch(baseListenerId) {
                    case 1:
                { 
                InstallModuleViewModel model = this.model;
                if(model != null)
                model.reportInstallFlag();
                } 
                        break;
                    case 2:
                { 
                InstallModuleViewModel model = this.model;
                if(model != null)
                model.dismissDialog();
                } 
                        break;
                    case 3:
                { 
                InstallModuleViewModel model = this.model;
                if(model != null)
                model.onOk();
                } 
                        break;
                }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing under the lock lets callbacks that arrive while the views are being written
            // set new bits for another pass.
            this.dirtyFlags = 0L;
        }

                // Snapshot of the model for this pass; a setModel during the pass sets 0x20 again
                // and causes a further rebind.
                InstallModuleViewModel model = this.model;
                java.lang.String moduleThirdButtonCaption;
                java.lang.String moduleTitle;
                java.lang.String moduleSecondButtonCaption;
                java.lang.String androidxDatabindingViewDataBindingSafeUnboxModelModuleSize;
                int modelLoadingVisibility;

                // 0x6f is the union of the four value masks, and each mask is that value's own bit
                // plus 0x20 (model) and 0x40 (full invalidation). Example: a status text change
                // sets 0x2, so only the 0x62 block runs and only the title is rewritten.
                if ((dirtyFlags & 0x6fL) != 0) {

                            if ((dirtyFlags & 0x61L) != 0) {
                        ObservableBoolean modelReloading = null;
                        if(model != null) {
                            // read model.reloading
                            modelReloading = model.getInstallFlag();
                        }
                        // Registering null when the model is absent removes the listener from slot
                        // 0, so an earlier model's flag no longer triggers rebinds.
                        updateRegistration(0, modelReloading);

                        // read model.reloading.get()
                        boolean androidxDatabindingViewDataBindingSafeUnboxModelReloading = false;
                        // A missing model or observable reads as false, which selects turn_off and
                        // uninstall below.
                        if (modelReloading != null) {
                            androidxDatabindingViewDataBindingSafeUnboxModelReloading = modelReloading.get();
                        }
                        if((dirtyFlags & 0x61L) != 0) {
                            if(androidxDatabindingViewDataBindingSafeUnboxModelReloading) {
                                    dirtyFlags |= 0x100L | 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x80L | 0x800L;
                            }
                        }

                                // Example: a true flag gives turn_on for the third button and
                                // install for the second, and false gives turn_off and uninstall.
                                // The strings come from each button's own resources.
                                moduleThirdButtonCaption = thirdButton.getResources().getString(androidxDatabindingViewDataBindingSafeUnboxModelReloading ? R.string.turn_on : R.string.turn_off);
                                moduleSecondButtonCaption = secondButton.getResources().getString(androidxDatabindingViewDataBindingSafeUnboxModelReloading ? R.string.install : R.string.uninstall);
                    } else {
                        moduleThirdButtonCaption = null;
                        moduleSecondButtonCaption = null;
                    }

                            if ((dirtyFlags & 0x62L) != 0) {
                        ObservableField<String> modelStatusMessage = null;
                        if(model != null) {
                            // read model.statusMessage
                            modelStatusMessage = model.getStatusText();
                        }
                        updateRegistration(1, modelStatusMessage);

                        // read model.statusMessage.get()
                        moduleTitle = null;
                        if (modelStatusMessage != null) {
                            moduleTitle = modelStatusMessage.get();
                        }
                    } else {
                        moduleTitle = null;
                    }
                            if ((dirtyFlags & 0x64L) != 0) {
                        ObservableBoolean modelLoading = null;
                        if(model != null) {
                            // read model.loading
                            modelLoading = model.getLoadingVisible();
                        }
                        updateRegistration(2, modelLoading);

                        // read model.loading.get()
                        boolean androidxDatabindingViewDataBindingSafeUnboxModelLoading = false;
                        if (modelLoading != null) {
                            androidxDatabindingViewDataBindingSafeUnboxModelLoading = modelLoading.get();
                        }
                        if((dirtyFlags & 0x64L) != 0) {
                            if(androidxDatabindingViewDataBindingSafeUnboxModelLoading) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }
                        // A true loading flag shows the third button; false removes it from the
                        // layout with GONE, and a missing model counts as false.
                        modelLoadingVisibility = androidxDatabindingViewDataBindingSafeUnboxModelLoading ? View.VISIBLE : View.GONE;
                    } else {
                        // This 0 is never applied, because setVisibility only runs under the same
                        // 0x64 mask that computes the real value.
                        modelLoadingVisibility = 0;
                    }
                            if ((dirtyFlags & 0x68L) != 0) {
                        ObservableField<String> modelModuleSize = null;
                        if(model != null) {
                            // read model.moduleSize
                            modelModuleSize = model.getProgressText();
                        }
                        // Slot 3 tracks the progress text, whose value becomes the body text; a
                        // null model or observable passes null to the body.
                        updateRegistration(3, modelModuleSize);

                        // read model.moduleSize.get()
                        androidxDatabindingViewDataBindingSafeUnboxModelModuleSize = null;
                        if (modelModuleSize != null) {
                            androidxDatabindingViewDataBindingSafeUnboxModelModuleSize = modelModuleSize.get();
                        }
                    } else {
                        androidxDatabindingViewDataBindingSafeUnboxModelModuleSize = null;
                    }
                } else {
                    moduleTitle = null;
                    moduleThirdButtonCaption = null;
                    androidxDatabindingViewDataBindingSafeUnboxModelModuleSize = null;
                    modelLoadingVisibility = 0;
                    moduleSecondButtonCaption = null;
                }
                // The listeners never change, so they are attached only on a full invalidation and
                // not on model or value changes.
                if ((dirtyFlags & 0x40L) != 0) {
                    this.firstButton.setOnClickListener(this.tertiaryClickListener);
                    this.secondButton.setOnClickListener(this.secondaryClickListener);
                    this.thirdButton.setOnClickListener(this.primaryClickListener);
                }
                // Each view is written only when its mask matched, so any view this pass does not
                // touch keeps its previous value.
                if ((dirtyFlags & 0x61L) != 0) {
                    TextViewBindingAdapter.setText(this.secondButton, moduleSecondButtonCaption);
                    TextViewBindingAdapter.setText(this.thirdButton, moduleThirdButtonCaption);
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    this.thirdButton.setVisibility(modelLoadingVisibility);
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    TextViewBindingAdapter.setText(this.titleView, moduleTitle);
                }
                if ((dirtyFlags & 0x68L) != 0) {
                    TextViewBindingAdapter.setText(this.bodyView, androidxDatabindingViewDataBindingSafeUnboxModelModuleSize);
                }
    }
}
