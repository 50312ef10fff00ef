/*
 * Base type for one download entry in a list. It holds the same status icons, progress bars and
 * text views as the grid entry, along with the bound DownloadData and click listener. Subclasses
 * implement both setters, and the getters return the last stored values. The static inflate
 * methods build the list_item_download layout and return its binding.
 */
package com.lormerix.tvdlite.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;

public abstract class ListItemDownloadBinding extends ViewDataBinding {
  public final CardView cardView;

  public final CheckBox chkDownload;

  public final ImageView imgOverview;

  public final TextView dateText;

  public final ImageView downloadingIcon;

  public final TextView durationText;

  public final TextView extensionText;

  public final TextView fileNameText;

  public final ImageView pausedIcon;

  public final ProgressBar pendingIndicator;

  public final ProgressBar progressBar;

  public final ImageView imgPlay;

  public final ImageView imgThumbnail;

  protected DownloadData mDownload;

  /**
   * The parameter order differs from the grid variant: the LinearLayout comes before the two
   * progress bars, and there is no RelativeLayout slot. The LinearLayout is not stored;
   * selectedIcon fills imgPlay and completedIcon fills imgOverview.
   */
  protected ListItemDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, CheckBox checkBox, ImageView selectedIcon, ImageView downloadingIcon,
      ImageView completedIcon, ImageView pausedIcon, ImageView thumbnailImage,
      LinearLayout typeDuration, ProgressBar pendingIndicator, ProgressBar progressBar,
      TextView dateText, TextView durationText, TextView extensionText, TextView fileNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.chkDownload = checkBox;
    this.imgPlay = selectedIcon;
    this.downloadingIcon = downloadingIcon;
    this.imgOverview = completedIcon;
    this.pausedIcon = pausedIcon;
    this.imgThumbnail = thumbnailImage;
    this.pendingIndicator = pendingIndicator;
    this.progressBar = progressBar;
    this.dateText = dateText;
    this.durationText = durationText;
    this.extensionText = extensionText;
    this.fileNameText = fileNameText;
  }

  protected View.OnClickListener mClickListener;

  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public DownloadData getDownload() {
    return mDownload;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setDownload(DownloadData download);

  public static ListItemDownloadBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemDownloadBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates list_item_download under root, attaching it only if attachToRoot is
    // true, and returns the binding for it.
    return inflateInternal(inflater, R.layout.list_item_download, root, attachToRoot, component);
  }
}
