package com.lormerix.tvdlite.binding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * Base class for the Twitter copy help layout. It accepts the scroll view and six labels but keeps
 * none of them as fields.
 */
public abstract class TwitterCopyHelpBinding extends ViewDataBinding {

    /**
     * _localFieldCount is passed to the superclass unchanged; the views are accepted only to match
     * the generated constructor shape.
     */
    protected TwitterCopyHelpBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,
        NestedScrollView scrollView, TextView firstLabel, TextView secondLabel, TextView thirdLabel
        , TextView fourthLabel, TextView fifthLabel, TextView sixthLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
