/*
 * Fills one download list row from a DownloadData: the file name split into base name and
 * extension, a relative creation time, a duration label, a progress bar, and status icons shown or
 * hidden by visibility. setDownload marks bit 0x2 and invalidateAll marks 0x4. executeBindings
 * snapshots the flags, derives every value from the download in one pass, and writes them all to
 * the views when either bit is set. No observable fields are registered (local field count 0), so
 * edits made inside a DownloadData reach the row only when setDownload is called again.
 */
package com.lormerix.tvdlite.binding;

import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.lormerix.tvdlite.binding.adapter.UiHelpers;

import java.util.Date;

public class ListItemDownloadBindingImpl extends ListItemDownloadBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views reached by id fill slots 11–13. Slot 0 is the card root and slots 1–10 are tagged
        // views, 14 slots in all.
        sViewsWithIds.put(R.id.img_thumbnail, 11);
        sViewsWithIds.put(R.id.chk_download, 12);
        sViewsWithIds.put(R.id.layout_partner, 13);
    }

    public ListItemDownloadBindingImpl(DataBindingComponent v, View root) {
        this(v, root, mapBindings(v, root, 14, sIncludes, sViewsWithIds));
    }
    private ListItemDownloadBindingImpl(DataBindingComponent v, View root, Object[] bindings) {
        // The thumbnail, checkbox and partner layout mapped by id are only handed to the base and
        // receive no values here.
        super(v, root, 0
            , (CardView) bindings[0]
            , (CheckBox) bindings[12]
            , (ImageView) bindings[7]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[11]
            , (LinearLayout) bindings[13]
            , (ProgressBar) bindings[10]
            , (ProgressBar) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.cardView.setTag(null);
        this.imgPlay.setTag(null);
        this.downloadingIcon.setTag(null);
        this.imgOverview.setTag(null);
        this.pausedIcon.setTag(null);
        this.pendingIndicator.setTag(null);
        this.progressBar.setTag(null);
        this.dateText.setTag(null);
        this.durationText.setTag(null);
        this.extensionText.setTag(null);
        this.fileNameText.setTag(null);
        setRootTag(root);
        // Ensures the first pass writes every view even before any download is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
        // Other ids return false.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (BR.download == variableId) {
            setDownload((DownloadData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }
    @Override
    public void setDownload(DownloadData Download) {
        this.mDownload = Download;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of the download property are notified first, then a pass is requested that
        // recomputes the whole row.
        notifyPropertyChanged(BR.download);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DownloadData download = this.mDownload;
        // Nonzero when a new download was set (0x2) or a full rebind was asked for (0x4). The same
        // 0x6 mask gates every later block, including the one that writes the views.
        long dirtyDownload = dirtyFlags & 0x6L;
        Date downloadGetCreatedDate = null;
        String downloadGetDurationFormatDurationWithDash = null;
        boolean downloadDownloading;
        int downloadGetProgress;
        String downloadGetExtensionFromUrl;
        boolean downloadGetProgressBelow100;
        int durationVisibility;
        int completedVisibility;
        int pausedVisibility;
        int downloadingVisibility;
        CharSequence downloadCreatedDateRelative;
        int existVisibility;
        String downloadNameWithoutExtension;
        boolean downloadExist;

        if (dirtyDownload != 0) {
            String downloadGetFileName;
            DownloadStatus downloadStatus;
            long duration;
                // A null download gives zero duration and progress, no status, no name and exist
                // false. It still yields a row: the pending indicator shows, every status icon
                // hides, and the date is measured from time 0.
                if (download != null) {
                    // read download.createdDate
                    downloadGetCreatedDate = download.getCreatedDate();
                    // read download.exist
                    downloadExist = download.getExist();
                    // read download.duration
                    duration = download.getDuration();
                    // read download.status
                    downloadStatus = download.getStatus();
                    // read download.fileName
                    downloadGetFileName = download.getFileName();
                    // read download.progress
                    downloadGetProgress = download.getProgress();
                    // read download.downloading
                    downloadDownloading = download.getDownloading();
                }
                else {
                    duration = 0L;
                    downloadStatus = null;
                    downloadGetFileName = null;
                    downloadGetProgress = 0;
                    downloadExist = false;
                    downloadDownloading = false;
                }
            if(dirtyDownload != 0) {
                if(downloadExist) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                // Bit 0x8 (not downloading) is what later allows the selected flag to be read.
                // While downloading it stays clear and selection is forced on instead.
                if(downloadDownloading) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80000L;
                }
            }

                // read download.createdDate.getTime()
                long downloadCreatedDateGetTime = downloadGetCreatedDate != null ? downloadGetCreatedDate.getTime() : 0L;
                // 8 is View.GONE and 0 is View.VISIBLE, so the pending indicator shows only when
                // the file does not exist.
                existVisibility = (downloadExist) ? (8) : (0);
                // Only a strictly positive duration shows the duration text, yet the text is
                // formatted either way. For example, duration 0 hides durationText while it still
                // holds formatDurationWithDash(0).
                boolean downloadGetDuration0 = duration > 0L;
                downloadGetDurationFormatDurationWithDash = MediaUrlKt.formatDurationWithDash(duration);
                boolean downloadStatusDOWNLOADING = (downloadStatus) == (DownloadStatus.DOWNLOADING);
                boolean downloadStatusCOMPLETED = (downloadStatus) == (DownloadStatus.COMPLETED);
                boolean downloadStatusPAUSED = (downloadStatus) == (DownloadStatus.PAUSED);
                // Extension and base name come from the same file name, which is null for a null
                // download.
                downloadGetExtensionFromUrl = MediaUrlKt.getExtensionFromUrl(downloadGetFileName);
                downloadNameWithoutExtension = MediaUrlKt.nameWithoutExtension(downloadGetFileName);
                downloadGetProgressBelow100 = (downloadGetProgress) < (100);
            if((dirtyFlags & 0x6L) != 0) {
                if(downloadGetDuration0) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(downloadStatusCOMPLETED) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

                // The span is measured from the current time, and a missing created date counts as
                // time 0.
                downloadCreatedDateRelative = DateUtils.getRelativeTimeSpanString(downloadCreatedDateGetTime);
                durationVisibility = (downloadGetDuration0) ? (0) : (8);
                completedVisibility = (downloadStatusCOMPLETED) ? (0) : (8);
                // The non-short-circuit & evaluates both sides. An icon shows only for its status
                // with progress below 100. For example, PAUSED at 40 shows pausedIcon, PAUSED at
                // 100 hides it, and DOWNLOADING at 99 shows downloadingIcon.
                boolean pausedBelow100 = downloadStatusPAUSED & downloadGetProgressBelow100;
                boolean downloadingBelow100 = downloadStatusDOWNLOADING & downloadGetProgressBelow100;
            if((dirtyFlags & 0x6L) != 0) {
                if(pausedBelow100) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(downloadingBelow100) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                pausedVisibility = (pausedBelow100) ? (0) : (8);
                downloadingVisibility = (downloadingBelow100) ? (0) : (8);
        }
        else {
            downloadGetExtensionFromUrl = null;
            downloadNameWithoutExtension = null;
            downloadCreatedDateRelative = null;
            downloadGetProgressBelow100 = false;
            existVisibility = 0;
            durationVisibility = 0;
            completedVisibility = 0;
            pausedVisibility = 0;
            downloadingVisibility = 0;
            downloadGetProgress = 0;
            downloadDownloading = false;
            downloadExist = false;
        }
        boolean downloadSelected;
        // selected is read only when bit 0x8 was set above, that is, for a non-null download that
        // is not downloading.
        if ((dirtyFlags & 0x8L) != 0 && download != null) {
            // read download.selected
            downloadSelected = download.getSelected();
        }
        else {
            downloadSelected = false;
        }

        long dirtyProgress = dirtyFlags & 0x6L;
        int progressVisibility;
        if (dirtyProgress != 0) {
            // the progress bar shows for existing files that are downloading or not yet complete
            boolean showProgress = (downloadDownloading | downloadGetProgressBelow100) & downloadExist;
            if(dirtyProgress != 0) {
                if(showProgress) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // For example, an existing file at progress 50 shows the bar, an existing file at 100
            // that is not downloading hides it, and a missing file hides it at any progress.
            progressVisibility = (showProgress) ? (0) : (8);
        }
        else {
            progressVisibility = 0;
        }

        long dirtySelected = dirtyFlags & 0x6L;
        int selectedVisibility;
        if (dirtySelected != 0) {

            // A running download counts as selected, so imgPlay is hidden for it whatever its
            // stored selected flag says.
            if (downloadDownloading) {
                downloadSelected = true;
            }
            if(dirtySelected != 0) {
                if(downloadSelected) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            // Inverted compared with the other icons: a selected row hides imgPlay and an
            // unselected row shows it.
            selectedVisibility = (downloadSelected) ? (8) : (0);
        }
        else {
            selectedVisibility = 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.imgPlay.setVisibility(selectedVisibility);
            this.downloadingIcon.setVisibility(downloadingVisibility);
            this.imgOverview.setVisibility(completedVisibility);
            this.pausedIcon.setVisibility(pausedVisibility);
            // The indicator's tint follows exist, while its visibility follows the opposite of
            // exist.
            UiHelpers.setProgressBarTint(this.pendingIndicator, downloadExist);
            this.pendingIndicator.setVisibility(existVisibility);
            this.progressBar.setVisibility(progressVisibility);
            // Progress is 0 for a null download, which empties the bar.
            this.progressBar.setProgress(downloadGetProgress);
            TextViewBindingAdapter.setText(this.dateText, downloadCreatedDateRelative);
            this.durationText.setVisibility(durationVisibility);
            TextViewBindingAdapter.setText(this.durationText, downloadGetDurationFormatDurationWithDash);
            TextViewBindingAdapter.setText(this.extensionText, downloadGetExtensionFromUrl);
            TextViewBindingAdapter.setText(this.fileNameText, downloadNameWithoutExtension);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending after any setDownload or invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * The all-ones start value is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
