/*
 * Help page that moves the reader through six step texts inside one scroll view. Its presenter is
 * built lazily on the first getPresenter call and attached in onCreate, with this fragment as its
 * HelpView. scrollToTop and scrollToNextStep run the same step walk, which keeps no scroll state
 * and works out the current step from what is on screen each time.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModelFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/** Help page with the steps to share a tweet to the app; the steps are scrolled one at a time. */
public class TwitterShareHelpDialog extends BaseViewModelFragment<ViewDataBinding, HelpViewModel>
        implements TwitterHelpDialog.ShareFromAboveListener, HelpView {
    public static final Companion Companion = new Companion();
    /**
     * The order here is the order of the walk: the first id found visible counts as the current
     * step, and the next id is the target.
     */
    private static final int[] STEPS = {R.id.txv_tweet_menu, R.id.txv_share_tweet, R.id.txv_select_tvd,
            R.id.txv_click_download, R.id.txv_select_quality, R.id.txv_rename_save};
    /**
     * NONE skips locking, so the presenter must be reached from one thread only, here the main
     * thread of the fragment callbacks.
     */
    private final Lazy presenterLazy =
            LazyKt.lazy(LazyThreadSafetyMode.NONE, new CopyHelpPresenterProvider(this, null, null));

    @Override
    public HelpViewModel getPresenter() {
        return (HelpViewModel) presenterLazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_app_help_twitter_share_content;
    }

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().attachView(this);
    }

    @Override
    public void openVideoHelp() { }

    @Override
    public void close() { }

    @Override
    public void scrollToTop() {
        scrollToNextStep();
    }

    /** Scrolls to the step after the first visible one, or back to the first step. */
    @Override
    public void scrollToNextStep() {
        View root = getView();
        NestedScrollView scroll = root != null ? (NestedScrollView) root.findViewById(R.id.scroll_view) : null;
        if (scroll == null) {
            return;
        }
        for (int index = 0; index < STEPS.length; index++) {
            if (MediaUrlKt.isViewVisible(scroll, root.findViewById(STEPS[index]))) {
                // Worked case: with the first visible step at index 2 and room left below, next is
                // 3. Index 5 gives 0 because 6 is past the end. Any index gives 0 once
                // canScrollVertically(1) is false, which wraps the walk back to the top.
                int next = index + 1 < STEPS.length && scroll.canScrollVertically(1) ? index + 1 : 0;
                TextView target = root.findViewById(STEPS[next]);
                // getTop is measured in the target's parent, and the 10 pixels leave a small gap
                // above the step.
                scroll.smoothScrollTo(0, target.getTop() - 10);
                return;
            }
        }
    }

    public static final class Companion {
        public final TwitterShareHelpDialog newInstance() {
            return new TwitterShareHelpDialog();
        }
    }
}
