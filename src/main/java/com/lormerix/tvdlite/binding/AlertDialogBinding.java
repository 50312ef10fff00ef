/*
 * Abstract data-binding holder for an alert dialog layout. It keeps the three action buttons, the
 * check box and the title and message texts as public final fields. It leaves setViewModel and
 * setContext to a concrete subclass that stores the view model and writes it into these views. The
 * scroll container and the header are passed to the constructor but not kept.
 */
package com.lormerix.tvdlite.binding;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lormerix.tvdlite.app.ui.main.dialog.alert.AppAlertViewModel;

public abstract class AlertDialogBinding extends ViewDataBinding {
    public final Button positiveButton;
    public final Button negativeButton;
    public final Button neutralButton;
    public final CheckBox checkBox;
    public final TextView messageText;
    public final TextView titleText;
    protected AppAlertViewModel viewModel;

    protected AlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        NestedScrollView content, Button positiveButton, Button negativeButton, Button neutralButton,
        CheckBox checkBox, LinearLayout header, TextView messageText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.checkBox = checkBox;
        this.messageText = messageText;
        this.titleText = titleText;
    }

    /**
     * Abstract here, so the concrete binding decides how the model reaches the views; this base
     * class never reads the viewModel field itself.
     */
    public abstract void setViewModel(AppAlertViewModel viewModel);

    public abstract void setContext(Context context);
}
