/*
 * Concrete binding for the download-link row. setDownloadLink, or setVariable, stores the link,
 * sets bit 0x1 and schedules a rebind; executeBindings then writes the name, the content subtype
 * and a size caption into the three text views. The dirty-flag word is shared by all these methods
 * and is only read or changed under the object lock. executeBindings takes a snapshot of it and
 * zeroes it before it touches any view. The copy button and the container are mapped but receive
 * no bound values.
 */
package com.lormerix.tvdlite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;

public class DownloadLinkItemBindingImpl extends DownloadLinkItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // Bits: 0x1 downloadLink, 0x2 initial bind, 0x4/0x8 show size or name in the size text
    private  long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // btn_copy is found by id at slot 4, while slots 0 to 3 are located through layout tags,
        // which together fill the five slots passed to mapBindings.
        sViewsWithIds.put(R.id.btn_copy, 4);
    }

    public DownloadLinkItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DownloadLinkItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observables are watched, so onFieldChange never has a change
        // to handle.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.container.setTag(null);
        this.sizeText.setTag(null);
        this.typeText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first executeBindings fills every text even before a link has been
        // set.
        invalidateAll();
    }

    @Override
    public void setDownloadLink(DownloadLink DownloadLink) {
        this.downloadLink = DownloadLink;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.downloadLink);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Any other variable id is refused with false, and a value for this id that is not a
            // DownloadLink fails the cast.
            if (BR.downloadLink == variableId) {
            setDownloadLink((DownloadLink) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        // clears all the dirty flags.
        synchronized(this) {
            // Replaces rather than adds to the current bits; 0x2 alone is enough because every
            // bound view is guarded by the 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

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
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing under the lock means a setDownloadLink that arrives during binding sets a
            // fresh bit and asks for another pass, so the change is not lost.
            this.dirtyFlags = 0L;
        }

            DownloadLink downloadLink = this.downloadLink;
            boolean downloadLinkUnresolved = false;
            java.lang.String sizeCaption = null;
            java.lang.String downloadLinkName;
            java.lang.String contentSubtype;

            if ((dirtyFlags & 0x3L) != 0) {
                java.lang.String downloadLinkContentType;
                boolean downloadLinkResolved;
                if (downloadLink != null) {
                    // read downloadLink.contentType
                    downloadLinkContentType = downloadLink.getContentType();
                    // read downloadLink.name
                    downloadLinkName = downloadLink.getName();
                    // read downloadLink.resolved
                    downloadLinkResolved = downloadLink.getResolved();
                } else {
                    downloadLinkContentType = null;
                    downloadLinkName = null;
                    // A null link counts as unresolved, so the size caption falls back to the
                    // name, which is also null, and all three texts are cleared.
                    downloadLinkResolved = false;
                }

                contentSubtype = downloadLinkContentType != null ? MediaUrlKt.getSubtype(downloadLinkContentType) : null;
                downloadLinkUnresolved = !downloadLinkResolved;
            if((dirtyFlags & 0x3L) != 0) {
                // Example: for a resolved link, bit 0x4 goes into the local snapshot only and
                // never back into the field; for an unresolved link it is 0x8, and
                // downloadLinkSize stays null.
                if(downloadLinkUnresolved) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        } else {
            contentSubtype = null;
            downloadLinkName = null;
        }

            // the size is only read for resolved links
            java.lang.String downloadLinkSize = (dirtyFlags & 0x4L) != 0 && downloadLink != null ? downloadLink.getFormattedSize() : null;
            if ((dirtyFlags & 0x3L) != 0) {
                // Example: a resolved link named a.mp4 shows its formatted size here; if it is
                // unresolved, the same name appears in both the size text and the name text.
                sizeCaption = downloadLinkUnresolved ? downloadLinkName : downloadLinkSize;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                    TextViewBindingAdapter.setText(this.sizeText, sizeCaption);
                    TextViewBindingAdapter.setText(this.typeText, contentSubtype);
                    TextViewBindingAdapter.setText(this.nameText, downloadLinkName);
            }
    }
}
