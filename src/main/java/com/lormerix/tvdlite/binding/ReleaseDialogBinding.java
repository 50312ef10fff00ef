/*
 * Abstract base of the release notes dialog binding. It keeps the confirm button, checkbox and
 * recycler view as public fields, and takes the container layout and title view without storing
 * them. setViewModel is left to a subclass, which holds the model in the protected viewModel
 * field.
 */
package com.lormerix.tvdlite.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesViewModel;

public abstract class ReleaseDialogBinding extends ViewDataBinding {

    public final Button confirmButton;
    public final CheckBox checkBox;
    public final RecyclerView recyclerView;
    protected ReleaseNotesViewModel viewModel;

    protected ReleaseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,
        LinearLayout container, Button confirmButton, CheckBox checkBox, RecyclerView recyclerView
        , TextView releaseTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.checkBox = checkBox;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ReleaseNotesViewModel viewModel);
}
