package com.lormerix.tvdlite.binding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the tweet help dialog. Like the help dialog, it holds references only and binds no
 * expressions.
 */
public abstract class DialogTweetBinding extends ViewDataBinding {
  public final TextView clickDownloadText;

  public final TextView renameSaveText;

  public final NestedScrollView scrollView;

  public final TextView selectQualityText;

  public final TextView selectTvdText;

  public final TextView shareTweetText;

  public final TextView tweetMenuText;

  /**
   * The parameter order differs from the field order. The Impl passes its views by position, so
   * this order must not change alone.
   */
  protected DialogTweetBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
