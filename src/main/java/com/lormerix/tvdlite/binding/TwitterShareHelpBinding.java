package com.lormerix.tvdlite.binding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * Base class of the Twitter share help layout, holding the scroll view and six labels as public
 * fields. Subclasses decide which view fills which label through argument order.
 */
public abstract class TwitterShareHelpBinding extends ViewDataBinding {

    /**
     * The fields are final and set only in the constructor, so a view passed in as null stays null
     * for the life of the binding.
     */
    public final NestedScrollView scrollView;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final TextView fifthLabel;
    public final TextView sixthLabel;

    /**
     * Each label takes the view at its argument position, so swapping two arguments in a subclass
     * swaps which view is read as which label.
     */
    protected TwitterShareHelpBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,
        NestedScrollView scrollView, TextView firstLabel, TextView secondLabel, TextView thirdLabel
        , TextView fourthLabel, TextView fifthLabel, TextView sixthLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
    }

}
