/*
 * Fills the details dialog from one DownloadData and five click listeners, tracking pending work
 * as bits in mDirtyFlags. Each listener setter and setDownloadData stores its value, sets its bit
 * under the object lock and asks for a rebind. executeBindings later takes and clears the whole
 * mask and updates only the views whose mask matches. Bit 0x80, set by invalidateAll, is part of
 * every mask that guards a view update, so one full pass writes everything. Item fields become
 * text through the size, date and file-name helpers and string resources. Three views change
 * visibility depending on whether userId and source are null and whether the total size reaches
 * the codec size.
 */
package com.lormerix.tvdlite.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.util.context.DateFormatter;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.lormerix.tvdlite.binding.adapter.UiHelpers;

import java.util.Date;

/**
 * Binds the download details dialog to one DownloadData. The text, visibility and each listener
 * are refreshed only when their dirty flag is set.
 */
public class DetailsDialogBindingImpl extends DetailsDialogBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the two views that have an id but no binding expression to slots 12 and 13 of the array
     * that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.line1, 13);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Shows the on-disk size line; hidden when the total size is at least the codec size.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Visible only when the item has a non-null userId; its click listener comes from
     * setSourceIconClickListener.
     */
    @NonNull
    private final android.widget.ImageView mboundView6;
    /**
     * Visible only when the item has a non-null source; its click listener comes from
     * setThumbClickListener.
     */
    @NonNull
    private final android.widget.ImageView mboundView8;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Builds a 14-slot view array from the inflated root: slots 0 to 11 hold the bound views, and
     * 12 and 13 hold the id-only views from sViewsWithIds.
     */
    public DetailsDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to a fixed view type, so the layout must keep these slot numbers and types
     * or construction fails with ClassCastException.
     */
    private DetailsDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields: DownloadData is read as a plain value, so editing it in place does
        // not rebind the dialog. Set it again to refresh.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[11]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.downloadButton.setTag(null);
        this.root.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.dateText.setTag(null);
        this.fileNameText.setTag(null);
        this.folderText.setTag(null);
        this.resolutionText.setTag(null);
        this.sourceText.setTag(null);
        this.userText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full pass; hasPendingBindings reports true until that pass runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask instead of OR-ing into it. 0x80 alone is enough, because every
                // mask that guards a view update includes it.
                mDirtyFlags = 0x80L;
        }
        // requestRebind schedules a pass instead of binding at once, so several setters called in
        // a row share one executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x80 that invalidateAll leaves.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable by its BR id to the matching setter and returns false for ids this
        // layout has no variable for. A value of the wrong type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        if (BR.sourceIconClickListener == variableId) {
            setSourceIconClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.context == variableId) {
            setContext((android.content.Context) variable);
        }
        else if (BR.download == variableId) {
            // The layout variable named download feeds setDownloadData.
            setDownloadData((com.lormerix.tvdlite.app.data.model.db.DownloadData) variable);
        }
        else if (BR.sourceClickListener == variableId) {
            setSourceClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.thumbClickListener == variableId) {
            setThumbClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.userClickListener == variableId) {
            setUserClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.downloadClickListener == variableId) {
            setDownloadClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setThumbClickListener(@Nullable android.view.View.OnClickListener ThumbClickListener) {
        // The field is written before the bit is set, so a pass that sees the bit also sees the
        // new listener.
        this.mOnThumbClickListener = ThumbClickListener;
        synchronized(this) {
            // Bit 0x40 is tested only by the 0xc0 mask, which sets this listener on mboundView8.
            mDirtyFlags |= 0x40L;
        }
        // Tells property-change callbacks registered on this binding that the variable changed.
        notifyPropertyChanged(BR.thumbClickListener);
        super.requestRebind();
    }
    @Override
    public void setDownloadData(@Nullable com.lormerix.tvdlite.app.data.model.db.DownloadData DownloadData) {
        this.downloadData = DownloadData;
        synchronized(this) {
            // Bit 0x4 activates the 0x84 mask, which recomputes every text and visibility from the
            // item.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.download);
        super.requestRebind();
    }
    @Override
    public void setSourceClickListener(@Nullable android.view.View.OnClickListener SourceClickListener) {
        this.mOnSourceClickListener = SourceClickListener;
        synchronized(this) {
            // Bit 0x10 makes the 0x90 check reapply the listener on sourceText.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.sourceClickListener);
        super.requestRebind();
    }
    @Override
    public void setContext(@Nullable android.content.Context Context) {
    }
    @Override
    public void setSourceIconClickListener(@Nullable android.view.View.OnClickListener SourceIconClickListener) {
        // Stored as mOnActionClickListener; bit 0x8 makes the 0x88 check set it on mboundView6.
        this.mOnActionClickListener = SourceIconClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.sourceIconClickListener);
        super.requestRebind();
    }
    @Override
    public void setDownloadClickListener(@Nullable android.view.View.OnClickListener DownloadClickListener) {
        this.mOnDownloadClickListener = DownloadClickListener;
        synchronized(this) {
            // Bit 0x1 makes the 0x81 check reapply the listener on downloadButton.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.downloadClickListener);
        super.requestRebind();
    }
    @Override
    public void setUserClickListener(@Nullable android.view.View.OnClickListener UserClickListener) {
        this.mOnUserClickListener = UserClickListener;
        synchronized(this) {
            // Bit 0x2 makes the 0x82 check reapply the listener on userText.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the mask in one locked step. A setter that runs during this pass sets
        // bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Copies the fields into locals so the whole pass uses one consistent set of values, even
        // if a setter replaces a field meanwhile.
        android.view.View.OnClickListener downloadClickListener = mOnDownloadClickListener;
        android.view.View.OnClickListener userClickListener = mOnUserClickListener;
        DownloadData downloadData = this.downloadData;
        android.view.View.OnClickListener actionClickListener = mOnActionClickListener;
        android.view.View.OnClickListener sourceClickListener = mOnSourceClickListener;
        android.view.View.OnClickListener thumbClickListener = mOnThumbClickListener;
        boolean sourceIsNull;
        boolean userIdIsNull;
        java.lang.String resolutionLowerCase;
        java.lang.String onDiskSizeText;
        int onDiskSizeVisibility;
        java.lang.String folderName;
        java.lang.String createdDateText;
        int sourceIconVisibility;
        java.lang.String fileName;
        java.lang.String userId;
        java.lang.String totalSizeText;
        int userIconVisibility;
        java.lang.String source;

        // Recomputes every item-derived value when the item changed (0x4) or a full pass was
        // requested (0x80).
        if ((dirtyFlags & 0x84L) != 0) {
            long totalSize;
            java.lang.String directory;
            Date createdDate;
            java.lang.Long codecSize;
            java.lang.String resolution;

                if (downloadData != null) {
                    // read downloadData fields
                    totalSize = downloadData.getTotalSize();
                    directory = downloadData.getDirectory();
                    createdDate = downloadData.getCreatedDate();
                    codecSize = downloadData.getCodecSize();
                    resolution = downloadData.getResolution();
                    source = downloadData.getSource();
                    fileName = downloadData.getFileName();
                    userId = downloadData.getUserId();
                }
                else {
                    // A null item reads as size 0 with null strings, and the helpers below receive
                    // those values.
                    totalSize = 0L;
                    directory = null;
                    createdDate = null;
                    codecSize = null;
                    resolution = null;
                    source = null;
                    fileName = null;
                    userId = null;
                }


                // Formatted even for a null item, so mboundView2 gets whatever formatFileSize
                // returns for 0.
                totalSizeText = MediaUrlKt.formatFileSize(totalSize);
                folderName = MediaUrlKt.getFileNameFromUri(directory);
                createdDateText = DateFormatter.formatShortDateTime(createdDate);
                // safeUnbox turns a null codecSize into 0.
                long codecSizeValue = safeUnbox(codecSize);

                sourceIsNull = source == null;
                userIdIsNull = userId == null;
            // 0x100 / 0x1000 mark that the tweet source / user profile text has to be built
            if((dirtyFlags & 0x84L) != 0) {
                // These branch bits go only into the local copy, so they steer this pass and are
                // gone by the next one.
                if(sourceIsNull) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x84L) != 0) {
                if(userIdIsNull) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
            }

                // Lower-cased with the no-argument toLowerCase, which uses the default locale.
                resolutionLowerCase = resolution != null ? resolution.toLowerCase() : null;
                // Example: totalSize 5,000,000 and codec size 6,000,000 give false, so the on-disk
                // line is visible. Equal sizes give true and hide it. A null codecSize reads as 0
                // and hides the line for any non-negative totalSize.
                boolean hideOnDiskSize = totalSize >= codecSizeValue;
                java.lang.String codecSizeText = MediaUrlKt.formatFileSize(codecSizeValue);
                sourceIconVisibility = sourceIsNull ? android.view.View.GONE : android.view.View.VISIBLE;
                userIconVisibility = userIdIsNull ? android.view.View.GONE : android.view.View.VISIBLE;
            if((dirtyFlags & 0x84L) != 0) {
                if(hideOnDiskSize) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                onDiskSizeVisibility = hideOnDiskSize ? android.view.View.GONE : android.view.View.VISIBLE;

                // read @string/on_disk_size
                onDiskSizeText = mboundView3.getResources().getString(R.string.on_disk_size, codecSizeText);
        }
        else {
            // These defaults only satisfy Java's definite-assignment rule. The view updates that
            // would use them are guarded by the same 0x84 mask, so the defaults are never written
            // to views.
            onDiskSizeText = null;
            userId = null;
            resolutionLowerCase = null;
            folderName = null;
            createdDateText = null;
            source = null;
            fileName = null;
            totalSizeText = null;
            onDiskSizeVisibility = 0;
            sourceIsNull = false;
            userIdIsNull = false;
            sourceIconVisibility = 0;
            userIconVisibility = 0;
        }

        java.lang.String userProfileText = null;
        // Bit 0x1000 is set above only when userId is non-null, so the profile text is built only
        // for an item with a user. The format receives userId, then screenName.
        if ((dirtyFlags & 0x1000L) != 0) {

                // read downloadData.screenName
                java.lang.String screenName = downloadData != null ? downloadData.getScreenName() : null;

                // read @string/twitter_user_profile
                userProfileText = userText.getResources().getString(R.string.twitter_user_profile, userId, screenName);
        }
        java.lang.String tweetSourceText = null;
        // Bit 0x100 is set above only when source is non-null. The twitter_tweet_source format
        // receives sourceUrl, then source.
        if ((dirtyFlags & 0x100L) != 0) {

                // read downloadData.sourceUrl
                java.lang.String sourceUrl = downloadData != null ? downloadData.getSourceUrl() : null;

                // read @string/twitter_tweet_source
                tweetSourceText = sourceText.getResources().getString(R.string.twitter_tweet_source, new java.lang.Object[]{sourceUrl, source});
        }
        java.lang.String userDisplayText;
        if ((dirtyFlags & 0x84L) != 0) {
            // Resets the source text when source is null, so a rebound dialog does not keep the
            // previous item's text.
            if (sourceIsNull) {
                tweetSourceText = null;
            }
            // userText gets null when userId is null, otherwise the profile text built above.
            userDisplayText = userIdIsNull ? null : userProfileText;
        }
        else {
            tweetSourceText = null;
            userDisplayText = null;
        }
        // batch finished
        if ((dirtyFlags & 0x81L) != 0) {

            // A null listener clears the button's click handler.
            this.downloadButton.setOnClickListener(downloadClickListener);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, which
            // avoids needless relayouts on repeat passes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, totalSizeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, onDiskSizeText);
            // Uses GONE, not INVISIBLE, so a hidden line takes no space.
            this.mboundView3.setVisibility(onDiskSizeVisibility);
            this.mboundView6.setVisibility(userIconVisibility);
            this.mboundView8.setVisibility(sourceIconVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, createdDateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fileNameText, fileName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.folderText, folderName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resolutionText, resolutionLowerCase);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sourceText, tweetSourceText);
            // UiHelpers.setUnderlined receives the raw source and userId values, not the formatted
            // texts set just before.
            UiHelpers.setUnderlined(this.sourceText, source);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userText, userDisplayText);
            UiHelpers.setUnderlined(this.userText, userId);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            // mboundView6 gets the listener that setSourceIconClickListener stored.
            this.mboundView6.setOnClickListener(actionClickListener);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // mboundView8 gets the listener that setThumbClickListener stored.
            this.mboundView8.setOnClickListener(thumbClickListener);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            this.sourceText.setOnClickListener(sourceClickListener);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            this.userText.setOnClickListener(userClickListener);
        }
    }
}
