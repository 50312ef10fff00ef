/*
 * Stores the Instagram share help views: a scroll container and six TextViews for the steps, each
 * passed once through the constructor into a public final field.
 */
package com.lormerix.tvdlite.binding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the Instagram share help layout. Like the copy help, it holds references only and
 * binds no expressions.
 */
public abstract class InstagramShareHelpBinding extends ViewDataBinding {
  public final TextView clickDownloadText;

  public final TextView renameSaveText;

  public final NestedScrollView scrollView;

  public final TextView selectQualityText;

  public final TextView selectTvdText;

  public final TextView shareTweetText;

  public final TextView tweetMenuText;

  /**
   * The six TextView slots share one type, so a subclass must pass them in exactly this order. A
   * swap compiles but fills the wrong field.
   */
  protected InstagramShareHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView scrollView, TextView clickDownloadText, TextView renameSaveText,
      TextView selectQualityText, TextView selectTvdText, TextView shareTweetText,
      TextView tweetMenuText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.clickDownloadText = clickDownloadText;
    this.renameSaveText = renameSaveText;
    this.selectQualityText = selectQualityText;
    this.selectTvdText = selectTvdText;
    this.shareTweetText = shareTweetText;
    this.tweetMenuText = tweetMenuText;
  }
}
