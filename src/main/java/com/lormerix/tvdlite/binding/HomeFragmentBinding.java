/*
 * Declares the abstract binding for the home screen. It has public final view fields that a
 * subclass fills from the inflated layout, plus a protected HomeViewModel that the subclass reads
 * when it rebinds and when it handles taps. The view fields are final and are set only in the
 * constructor, so they stay fixed for the life of the binding.
 */
package com.lormerix.tvdlite.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeViewModel;

/**
 * Base for the home fragment binding. It holds the views found in the layout and the presenter.
 * Subclasses fill the views in the order of the constructor arguments.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final CircularProgressButton downloadButton;
    public final ImageView cancelImage;
    public final ImageView retryImage;
    public final CheckBox checkBox;
    public final ImageView thumbnailImage;
    public final ImageView openImage;
    public final ProgressBar progressBar;
    public final ProgressBar downloadProgressBar;
    public final CoordinatorLayout coordinatorLayout;
    public final TextView sizeLabel;
    public final View divider;
    /**
     * Null until the subclass's setter stores a model; the subclass checks for null before each
     * use.
     */
    protected HomeViewModel presenter;

    /**
     * Each view argument is stored in the field for the same view, with progressBarDownload kept
     * as downloadProgressBar and viewDivision kept as divider.
     */
    protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , CircularProgressButton downloadButton
        , ImageView cancelImage
        , ImageView retryImage
        , CheckBox checkBox
        , RelativeLayout imageLayout
        , ImageView thumbnailImage
        , ImageView openImage
        , ProgressBar progressBar
        , ProgressBar progressBarDownload
        , CoordinatorLayout coordinatorLayout
        , TextView sizeLabel
        , View viewDivision
    ) {
        // _localFieldCount tells the base binding how many observable slots the subclass may
        // register; HomeFragmentBindingImpl passes 7.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.downloadButton = downloadButton;
        this.cancelImage = cancelImage;
        this.retryImage = retryImage;
        this.checkBox = checkBox;
        this.thumbnailImage = thumbnailImage;
        this.openImage = openImage;
        this.progressBar = progressBar;
        this.downloadProgressBar = progressBarDownload;
        this.coordinatorLayout = coordinatorLayout;
        this.sizeLabel = sizeLabel;
        this.divider = viewDivision;
    }
}
