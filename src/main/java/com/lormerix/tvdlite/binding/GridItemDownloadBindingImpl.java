/*
 * Binds one DownloadData to a grid download card. setDownload stores the item, sets dirty bit 0x2
 * and requests a rebind, while invalidateAll sets 0x4 instead. executeBindings takes and clears
 * the flags under the lock. If either bit is set, it derives every shown value from the item in
 * one pass: name and extension from the file name, a relative creation date, duration text and
 * visibility, status icons, and the pending and progress bars. All views are written together at
 * the end, so a pass with neither bit set touches no view. The click listener is only stored.
 */
package com.lormerix.tvdlite.binding;

import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.lormerix.tvdlite.binding.adapter.UiHelpers;

import java.util.Date;

public class GridItemDownloadBindingImpl extends GridItemDownloadBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 11 to 14 go to views that have ids but receive no values. Slots 0 to 10 hold the views
    // whose properties this class sets, located by mapBindings from the layout itself.
    sViewsWithIds.put(R.id.thumbnail, 11);
    sViewsWithIds.put(R.id.img_thumbnail, 12);
    sViewsWithIds.put(R.id.chk_download, 13);
    sViewsWithIds.put(R.id.type_duration, 14);
  }

  private long dirtyFlags = -1;

  public GridItemDownloadBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private GridItemDownloadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[0]
        , (android.widget.CheckBox) bindings[13]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ProgressBar) bindings[10]
        , (android.widget.ProgressBar) bindings[9]
        , (android.widget.RelativeLayout) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[14]
        );
    // These calls use the fields that super has just assigned, so they must follow it. Each one
    // clears the tag on a view that this class writes to.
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
    // Sets the full-rebind bit 0x4, so the first pass fills every view even if setDownload is
    // never called.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // This is an assignment rather than an OR, so a pending 0x2 is absorbed into the full
      // rebind.
      dirtyFlags = 0x4L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Unknown ids return false. A value of the wrong type for a known id throws ClassCastException
    // at the cast.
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
    // Only stores the listener: no dirty bit is set and no rebind is requested.
    this.mClickListener = ClickListener;
  }

  @Override
  public void setDownload(DownloadData Download) {
    this.mDownload = Download;
    synchronized(this) {
      // The bit is set under the same lock that executeBindings uses to read and clear the flags.
      // A change arriving during a pass therefore survives into the next pass.
      dirtyFlags |= 0x2L;
    }
    // notifyPropertyChanged informs observers registered on this binding, and requestRebind then
    // schedules executeBindings.
    notifyPropertyChanged(BR.download);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and reset happen as one step, so flags set after this point belong to the next pass
    // instead of being wiped by this one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    DownloadData download = this.mDownload;
    // 0x2 marks a new download, 0x4 a full rebind
    long downloadChanged = dirtyFlags & 0x6L;
    Date downloadCreatedDate = null;
    String downloadDurationText = null;
    boolean downloadDownloading;
    int downloadProgress;
    String downloadExtension;
    boolean progressNotFinished;
    int durationVisibility;
    int completedVisibility;
    int pausedVisibility;
    int downloadingVisibility;
    CharSequence createdDateText;
    int pendingVisibility;
    String downloadNameWithoutExtension;
    boolean downloadExist;

    if (downloadChanged != 0) {
      String downloadFileName;
      DownloadStatus downloadStatus;
      long downloadDuration;
      // A null download yields defaults: no status, no name, progress 0, not existing and not
      // downloading. Traced through, the status icons and the progress bar end up GONE, while the
      // pending indicator and the selected icon end up VISIBLE.
      if (download != null) {
        downloadCreatedDate = download.getCreatedDate();
        downloadExist = download.getExist();
        downloadDuration = download.getDuration();
        downloadStatus = download.getStatus();
        downloadFileName = download.getFileName();
        downloadProgress = download.getProgress();
        downloadDownloading = download.getDownloading();
      }
      else {
        downloadDuration = 0L;
        downloadStatus = null;
        downloadFileName = null;
        downloadProgress = 0;
        downloadExist = false;
        downloadDownloading = false;
      }
      if (downloadChanged != 0) {
        dirtyFlags |= downloadExist ? 0x40L : 0x20L;
      }
      if ((dirtyFlags & 0x6L) != 0) {
        // Bit 0x8, set when the item is not downloading, is the bit the selection check below
        // tests before it calls getSelected.
        if (downloadDownloading) {
          dirtyFlags |= 0x10L;
          dirtyFlags |= 0x100000L;
        }
        else {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x80000L;
        }
      }
      // A missing creation date becomes 0, so the date text describes the epoch relative to now
      // instead of failing.
      long downloadCreatedDateTime = downloadCreatedDate != null ? downloadCreatedDate.getTime() : 0L;
      pendingVisibility = downloadExist ? View.GONE : View.VISIBLE;
      boolean hasDuration = downloadDuration > 0L;
      // The text is formatted even when the duration is 0; only the text's visibility depends on
      // the duration being positive.
      downloadDurationText = MediaUrlKt.formatDurationWithDash(downloadDuration);
      boolean statusDownloading = downloadStatus == DownloadStatus.DOWNLOADING;
      boolean statusCompleted = downloadStatus == DownloadStatus.COMPLETED;
      boolean statusPaused = downloadStatus == DownloadStatus.PAUSED;
      downloadExtension = MediaUrlKt.getExtensionFromUrl(downloadFileName);
      downloadNameWithoutExtension = MediaUrlKt.nameWithoutExtension(downloadFileName);
      // Progress of 100 or more counts as finished. For example, a PAUSED item at 60 shows the
      // paused icon, while at 100 it does not; the downloading icon follows the same rule.
      progressNotFinished = downloadProgress < 100;
      if ((dirtyFlags & 0x6L) != 0) {
        dirtyFlags |= hasDuration ? 0x10000L : 0x8000L;
      }
      if ((dirtyFlags & 0x6L) != 0) {
        dirtyFlags |= statusCompleted ? 0x4000L : 0x2000L;
      }
      createdDateText = DateUtils.getRelativeTimeSpanString(downloadCreatedDateTime);
      durationVisibility = hasDuration ? View.VISIBLE : View.GONE;
      completedVisibility = statusCompleted ? View.VISIBLE : View.GONE;
      boolean showPaused = statusPaused & progressNotFinished;
      boolean showDownloading = statusDownloading & progressNotFinished;
      if ((dirtyFlags & 0x6L) != 0) {
        dirtyFlags |= showPaused ? 0x100L : 0x80L;
      }
      if ((dirtyFlags & 0x6L) != 0) {
        dirtyFlags |= showDownloading ? 0x1000L : 0x800L;
      }
      pausedVisibility = showPaused ? View.VISIBLE : View.GONE;
      downloadingVisibility = showDownloading ? View.VISIBLE : View.GONE;
    }
    else {
      downloadExtension = null;
      downloadNameWithoutExtension = null;
      createdDateText = null;
      progressNotFinished = false;
      pendingVisibility = 0;
      durationVisibility = 0;
      completedVisibility = 0;
      pausedVisibility = 0;
      downloadingVisibility = 0;
      downloadProgress = 0;
      downloadDownloading = false;
      downloadExist = false;
    }

    // the selection is only read while the download is not running
    boolean downloadSelected;
    if ((dirtyFlags & 0x8L) != 0 && download != null) {
      // Reached only for a non-null item that is not downloading. Otherwise the selection stays
      // false here and is overridden below when a download is running.
      downloadSelected = download.getSelected();
    }
    else {
      downloadSelected = false;
    }

    long progressChanged = dirtyFlags & 0x6L;
    int progressBarVisibility;
    if (progressChanged != 0) {
      // The bar shows when the file exists and the item is either downloading or below 100. For
      // example, exist true, downloading false and progress 100 gives GONE; exist true and
      // progress 40 gives VISIBLE; exist false gives GONE in every case.
      boolean showProgress = (downloadDownloading ? true : progressNotFinished) & downloadExist;
      if (progressChanged != 0) {
        dirtyFlags |= showProgress ? 0x400L : 0x200L;
      }
      progressBarVisibility = showProgress ? View.VISIBLE : View.GONE;
    }
    else {
      progressBarVisibility = 0;
    }

    long selectionChanged = dirtyFlags & 0x6L;
    int selectedIconVisibility;
    if (selectionChanged != 0) {
      if (downloadDownloading) {
        // A running download counts as selected, so imgPlay is hidden while downloading whatever
        // getSelected returns.
        downloadSelected = true;
      }
      if (selectionChanged != 0) {
        dirtyFlags |= downloadSelected ? 0x40000L : 0x20000L;
      }
      selectedIconVisibility = downloadSelected ? View.GONE : View.VISIBLE;
    }
    else {
      selectedIconVisibility = 0;
    }

    // Views are written only when bit 0x2 or 0x4 was set, so the zero defaults of the else
    // branches never reach a view.
    if ((dirtyFlags & 0x6L) != 0) {
      this.imgPlay.setVisibility(selectedIconVisibility);
      this.downloadingIcon.setVisibility(downloadingVisibility);
      this.imgOverview.setVisibility(completedVisibility);
      this.pausedIcon.setVisibility(pausedVisibility);
      UiHelpers.setProgressBarTint(this.pendingIndicator, downloadExist);
      this.pendingIndicator.setVisibility(pendingVisibility);
      this.progressBar.setVisibility(progressBarVisibility);
      this.progressBar.setProgress(downloadProgress);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, createdDateText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, downloadDurationText);
      this.durationText.setVisibility(durationVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extensionText, downloadExtension);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fileNameText, downloadNameWithoutExtension);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
