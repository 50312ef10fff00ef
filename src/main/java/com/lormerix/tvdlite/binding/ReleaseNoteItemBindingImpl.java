/*
 * Binds a ReleaseNote's noIcon text into the row's secondary text, while the title view is only
 * mapped. setNote sets bit 0x1 and invalidateAll sets bit 0x2. On either bit, executeBindings
 * reads the note once and writes the text. No fields are observed, so a note changed in place
 * shows only after setNote is called again.
 */
package com.lormerix.tvdlite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.ReleaseNote;

public class ReleaseNoteItemBindingImpl extends ReleaseNoteItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The title is found by id in slot 2. Slots 0 and 1 are the tagged root layout and
        // secondary text, 3 slots in all.
        sViewsWithIds.put(R.id.txv_title, 2);
    }

    public ReleaseNoteItemBindingImpl(DataBindingComponent v, View root) {
        this(v, root, mapBindings(v, root, 3, sIncludes, sViewsWithIds));
    }
    private ReleaseNoteItemBindingImpl(DataBindingComponent v, View root, Object[] bindings) {
        super(v, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // Ensures the first pass writes the secondary text, even when no note has been set yet.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other variable id leaves the binding unchanged and returns false.
        if (BR.releaseNote == variableId) {
            setNote((ReleaseNote) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNote(ReleaseNote ReleaseNote) {
        this.mReleaseNote = ReleaseNote;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.releaseNote);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReleaseNote releaseNote = this.mReleaseNote;
        java.lang.String releaseNoteGetNoIcon = null;

        // The 0x3 mask covers both a new note and a full rebind, and the same mask gates the write
        // below.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null note leaves the value null, and that null is what secondaryText receives.
                if (releaseNote != null) {
                    // read releaseNote.noIcon
                    releaseNoteGetNoIcon = releaseNote.getNoIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.secondaryText, releaseNoteGetNoIcon);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending after setNote or invalidateAll until the next executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
