/*
 * Shows one page of the help pager: six text steps in a scroll view, with its own HelpViewModel
 * from Koin that is attached in onCreate. onViewCreated collects the steps in display order and
 * makes every scroll update the view model's canScrollDown flag. When the parent dialog forwards
 * scrollToTop, the page jumps to the step after the first visible one, wrapping to the first step
 * at the end. openVideoHelp and close do nothing on this page.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.help;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ObservableInt;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.lormerix.tvdlite.binding.FacebookCopyHelpBinding;
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModelFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class CopyHelpFragment extends BaseViewModelFragment<FacebookCopyHelpBinding, HelpViewModel>
        implements TwitterHelpDialog.ShareFromAboveListener, HelpView {
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;
    /**
     * Both are set in onViewCreated; scrollToNextStep checks them for null and does nothing before
     * then.
     */
    private NestedScrollView scrollView;
    private TextView[] textViews;
    /**
     * Koin stores this HelpViewModel in the fragment's own ViewModelStore, not in the parent
     * dialog's.
     */
    private final kotlin.Lazy presenterLazy =
            LazyKt.lazy(LazyThreadSafetyMode.NONE, new CopyHelpPresenterProvider(this, null,null));

    private final HelpViewModel getPresenterLazyValue() {
        return (HelpViewModel)this.presenterLazy.getValue();
    }

    @Override
    public HelpViewModel getPresenter() {
        return this.getPresenterLazyValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        timber.log.Timber.i("recreating view onCreate...");
        super.onCreate(savedInstanceState);
        // Attaching in onCreate means the view model is bound before the layout exists.
        this.getPresenter().attachView(this);
    }

    /**
     * Required by HelpView and empty here, as is close.
     */
    @Override
    public void openVideoHelp() { }

    @Override
    public void close() { }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Id of the layout's viewModel binding variable, handed to BaseViewModelFragment through this
     * override.
     */
    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_app_help_facebook_copy_content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        FacebookCopyHelpBinding binding = this.getViewDataBinding();
        this.scrollView = binding.scrollView;

        binding = this.getViewDataBinding();
        TextView tweetMenuText = binding.txvTweetMenu;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tweetMenuText, "txvTweetMenu");
        TextView copyLinkText = binding.txvCopyLink;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(copyLinkText, "txvCopyLink");
        TextView clickPasteText = binding.txvClickPaste;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(clickPasteText, "txvClickPaste");
        TextView clickOkText = binding.txvClickOk;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(clickOkText, "txvClickOk");
        TextView selectQualityText = binding.txvSelectQuality;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selectQualityText, "txvSelectQuality");
        TextView renameSaveText = binding.txvRenameSave;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(renameSaveText, "txvRenameSave");
        // The array order is the order scrollToNextStep walks, from the first step to the last.
        this.textViews = new TextView[]{tweetMenuText, copyLinkText, clickPasteText, clickOkText, selectQualityText, renameSaveText};
        NestedScrollView scroll = this.scrollView;
        if (scroll != null ) {
            // Tells the view model whether more content lies below
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public final void onScrollChange(NestedScrollView scrolledView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    FrameLayout layout = CopyHelpFragment.getScrollView(CopyHelpFragment.this);
                    int canScrollDown;
                    ObservableInt canScrollField;
                    // The flag becomes 1 when canScrollVertically(1) reports more content below,
                    // and 0 otherwise; a missing scroll view also gives 0.
                    if (layout != null) {
                        canScrollDown = 1;
                        if (layout.canScrollVertically(1)) {
                            canScrollField = CopyHelpFragment.this.getPresenter().getCanScrollDown();
                        } else {
                            canScrollField = CopyHelpFragment.this.getPresenter().getCanScrollDown();
                            canScrollDown = 0;
                        }
                    } else {
                        canScrollField = CopyHelpFragment.this.getPresenter().getCanScrollDown();
                        canScrollDown = 0;
                    }
                    // Written on every scroll change, so the flag follows the position; before the
                    // first scroll it keeps the value the view model started with.
                    canScrollField.set(canScrollDown);
                }
            });
        }

    }

    @Override
    public void scrollToTop() {
        // Forwarded from TwitterHelpDialog.scrollToNextStep when this page is current; it advances
        // one step through scrollToNextStep.
        timber.log.Timber.i("TwitterHelpCopyFragment: from above");
        this.scrollToNextStep();
    }

    // Scrolls to the step after the first visible one, or back to the first step
    @Override
    public void scrollToNextStep() {
        // Nothing happens until onViewCreated has set the steps and scroll view, or when no step is visible.
        TextView target = null;
        TextView[] steps = this.textViews;
        if (steps != null) {
            NestedScrollView scroll = this.scrollView;
            if (scroll != null) {
                int index = 0;

                for(int length = steps.length; index < length; ++index) {
                    TextView step = steps[index];
                    if (MediaUrlKt.isViewVisible(scroll, step)) {
                        // Example with six steps: if step 2 is the first visible one, step 3
                        // becomes the target; if step 5 is, or the view cannot scroll further
                        // down, the target is step 0.
                        int next = index + 1;
                        if (next < steps.length && scroll.canScrollVertically(1)) {
                            target = steps[next];
                        } else {
                            target = steps[0];
                        }

                        // The 10-pixel offset leaves a small gap above the target step, and break
                        // stops after the first visible step so that only one scroll starts.
                        scroll.smoothScrollTo(0, target.getTop() - 10);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Static accessor the anonymous scroll listener uses to read the private scroll view; it
     * returns null before onViewCreated.
     */
    public static final NestedScrollView getScrollView(CopyHelpFragment fragment) {
        return fragment.scrollView;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the page with no arguments; TwitterHelpDialog builds one in its constructor.
         */
        public final CopyHelpFragment newInstance() {
            return new CopyHelpFragment();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
