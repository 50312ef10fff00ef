/*
 * Holds typed references to the Facebook copy help views: a scroll container and six TextViews for
 * its steps. Subclasses pass each view to the protected constructor, which stores it in a public
 * final field that callers read directly.
 */
package com.lormerix.tvdlite.binding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the Facebook copy help layout. It holds only view references; the layout declares no
 * expressions, so nothing here is updated after construction.
 */
public abstract class FacebookCopyHelpBinding extends ViewDataBinding {
  public final TextView txvClickOk;

  public final TextView txvClickPaste;

  public final TextView txvCopyLink;

  public final TextView txvRenameSave;

  public final NestedScrollView scrollView;

  public final TextView txvSelectQuality;

  public final TextView txvTweetMenu;

  /**
   * The parameter order differs from the field order, and all slots but the first are TextViews. A
   * subclass must pass each view in its matching slot, because a swap compiles and silently fills
   * the wrong field.
   */
  protected FacebookCopyHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView scrollView, TextView clickOkText, TextView clickPasteText,
      TextView copyLinkText, TextView renameSaveText, TextView selectQualityText,
      TextView tweetMenuText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.txvClickOk = clickOkText;
    this.txvClickPaste = clickPasteText;
    this.txvCopyLink = copyLinkText;
    this.txvRenameSave = renameSaveText;
    this.txvSelectQuality = selectQualityText;
    this.txvTweetMenu = tweetMenuText;
  }
}
