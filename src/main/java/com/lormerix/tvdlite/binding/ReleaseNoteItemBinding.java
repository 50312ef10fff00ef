/*
 * Abstract binding for one release note row with a root layout, a title and a secondary text.
 * Static inflate helpers create the row from R.layout.release_note_item, and setNote is left to
 * the implementation, which keeps the note in mReleaseNote.
 */
package com.lormerix.tvdlite.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.ReleaseNote;

public abstract class ReleaseNoteItemBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final TextView secondaryText;
    public final TextView txvTitle;
    protected ReleaseNote mReleaseNote;

    protected ReleaseNoteItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,
        LinearLayout rootLayout, TextView secondaryText, TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.secondaryText = secondaryText;
        // The titleText argument is stored under the field name txvTitle.
        this.txvTitle = titleText;
    }

    public static ReleaseNoteItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent from DataBindingUtil to the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ReleaseNoteItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal returns the binding created for release_note_item, and the cast holds
        // only when that layout is bound by a ReleaseNoteItemBinding subclass.
        return ((ReleaseNoteItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.release_note_item, root, attachToRoot, component));
    }

    public abstract void setNote(ReleaseNote releaseNote);
}
