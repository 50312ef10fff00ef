/*
 * Base type for one download entry in a grid. Its public fields reference the card, checkbox,
 * status icons, two progress bars and text views, while mDownload and mClickListener hold the
 * bound variables. Subclasses implement the two setters to store a variable and decide whether to
 * rebind, and the getters return whatever was last stored. The static inflate methods build the
 * grid_item_download layout and return its binding.
 */
package com.lormerix.tvdlite.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;

public abstract class GridItemDownloadBinding extends ViewDataBinding {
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
   * Slot names differ from the fields they fill: selectedIcon becomes imgPlay, completedIcon
   * becomes imgOverview and thumbnailImage becomes imgThumbnail. The RelativeLayout and
   * LinearLayout arguments are kept in no field. Several slots share a type, so callers must
   * follow this order exactly.
   */
  protected GridItemDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, CheckBox checkBox, ImageView selectedIcon, ImageView downloadingIcon,
      ImageView completedIcon, ImageView pausedIcon, ImageView thumbnailImage,
      ProgressBar pendingIndicator, ProgressBar progressBar, RelativeLayout thumbnail,
      TextView dateText, TextView durationText, TextView extensionText, TextView fileNameText,
      LinearLayout typeDuration) {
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

  public static GridItemDownloadBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GridItemDownloadBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for it.
    return inflateInternal(inflater, R.layout.grid_item_download, root, attachToRoot, component);
  }
}
