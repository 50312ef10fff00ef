/*
 * Shows a centered help dialog with three tabbed pages in a ViewPager2, titled Twitter, Facebook
 * and Instagram; the page fragments are created once in the constructor. onCreateView binds the
 * HelpViewModel, sets the pager adapter and registers a callback that copies the scrolled page
 * index into the view model. onViewCreated then links the tabs to the pager. scrollToNextStep
 * forwards to the current page when it implements ShareFromAboveListener, and onResume sizes the
 * window to most of the screen.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.help;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.binding.HelpDialogTabsBinding;
import com.lormerix.tvdlite.config.ui.dialog.BaseAlertDialogFragment;

import java.util.HashMap;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class TwitterHelpDialog extends BaseAlertDialogFragment
        implements HelpView {
    private HashMap viewCache;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    /**
     * tabTitles and fragments are parallel arrays: index i of each describes page i, so both must
     * keep the same order and length.
     */
    private int[] tabTitles;
    private Fragment[] fragments;
    private final kotlin.Lazy presenterLazy =
            LazyKt.lazy(LazyThreadSafetyMode.NONE,
                    new TwitterHelpDialogPresenterProvider(this, null, null));
    /**
     * ViewPager2 calls onPageScrolled repeatedly during a swipe with the index of the first page
     * shown, so currentPage follows the drag. For example, it stays 0 while dragging from page 0
     * toward page 1 and becomes 1 once page 1 settles.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            TwitterHelpDialog.getPresenterOf(TwitterHelpDialog.this).getCurrentPage().set(position);
        }
    };

    /**
     * Static accessors for the private page fragments, tab titles and presenter, used from the
     * anonymous and inner classes.
     */
    public static final Fragment[] getFragments(TwitterHelpDialog dialog) {
        return dialog.fragments;
    }

    public static final int[] getTabTitles(TwitterHelpDialog dialog) {
        return dialog.tabTitles;
    }

    public static final HelpViewModel getPresenterOf(TwitterHelpDialog dialog) {
        return dialog.getPresenter();
    }

    /**
     * Koin keeps the HelpViewModel in this dialog's ViewModelStore; because the lazy creation has
     * no locking, first access should happen on one thread.
     */
    private final HelpViewModel getPresenter() {
        return (HelpViewModel)presenterLazy.getValue();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void openVideoHelp() {
        // Does nothing when the dialog has no context; otherwise it opens the string resource
        // R.string.you_tube_help through ContextUtilsKt.openBrowser.
        Context context = this.getContext();
        if (context != null ) {
            ContextUtilsKt.openBrowser(context, this.getString(R.string.you_tube_help));
        }
    }

    public int getLayoutId() {
        return R.layout.dialog_app_help_twitter;
    }

    /**
     * viewPager and tabLayout must be stored here before onViewCreated, since onViewCreated and
     * onDestroy read them and throw if they are unset. The adapter is set before the page callback
     * is registered and before onViewCreated attaches the tabs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        HelpDialogTabsBinding binding = (HelpDialogTabsBinding)DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(binding, "binding");
        View view = binding.getRoot();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "binding.root");
        ViewPager2 pager = binding.viewPager;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pager, "binding.viewPager");
        this.viewPager = pager;
        TabLayout tabs = binding.tabs;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tabs, "binding.tabs");
        this.tabLayout = tabs;
        binding.setHelpDialog(this.getPresenter());
        this.getPresenter().attachView(this);
        ViewPager2 currentPager = this.viewPager;
        if (currentPager == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        } else {
            // Passing this dialog to the adapter makes the pages its child fragments.
            currentPager.setAdapter(new TwitterHelpPagerAdapter(this));
            currentPager = this.viewPager;
            if (currentPager == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                throw null;
            } else {
                // The listener added here is removed in onDestroy, so a recreated view does not register
                // it twice.
                currentPager.registerOnPageChangeCallback(this.pageChangeListener);
                return view;
            }
        }
    }

    /**
     * Needs onCreateView to have run, because an unset viewPager raises the uninitialized-property
     * exception here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewPager2 pager = this.viewPager;
        if (pager == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        } else {
            pager.unregisterOnPageChangeCallback(this.pageChangeListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();

        // getDialog returns null when no dialog exists, and then the window is left as it is.
        final Dialog dialog = this.getDialog();
        Window window;

        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = null;
        }

        Context context = this.requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        Point displaySize = ContextUtilsKt.getDisplaySize(context);

        // 90% of the screen width and 93% of its height
        if (window != null) {
            // Example: a 1080 by 1920 display gives a 972 by 1785 window, since 1920 * 9.3 / 10 =
            // 1785.6 is truncated by the int cast.
            int width = displaySize.x * 9 / 10;
            window.setLayout(width, (int)(displaySize.y * 9.3 / 10));
        }
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabs = this.tabLayout;
        if (tabs == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        } else {
            ViewPager2 pager = this.viewPager;
            if (pager == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                throw null;
            } else {
                com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy tabStrategy = new com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public final void onConfigureTab(TabLayout.Tab tab, int position) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tab, "tab");
                        tab.setText(TwitterHelpDialog.this.getString(TwitterHelpDialog.getTabTitles(TwitterHelpDialog.this)[position]));
                    }
                };
                (new com.google.android.material.tabs.TabLayoutMediator(tabs, pager, tabStrategy)).attach();
            }
        }
    }

    /**
     * Example: with the Facebook tab current, item 1 selects the CopyHelpFragment, whose
     * scrollToTop advances it one step. A page that does not implement the listener is left alone.
     */
    @Override
    public void scrollToNextStep() {
        Fragment[] pages = this.fragments;
        ViewPager2 pager = this.viewPager;
        if (pager == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }

        int currentItem = pager.getCurrentItem();
        Fragment currentPage = pages[currentItem];
        if (currentPage instanceof ShareFromAboveListener) {
            ((ShareFromAboveListener)currentPage).scrollToTop();
        }
    }

    /**
     * Returns the instances built in the constructor, not new ones, and reports as many pages as
     * the fragments array holds, three here.
     */
    private final class TwitterHelpPagerAdapter extends FragmentStateAdapter {

        @Override
        public Fragment createFragment(int position) {
            return TwitterHelpDialog.this.fragments[position];
        }

        @Override
        public int getItemCount() {
            return TwitterHelpDialog.this.fragments.length;
        }

        public TwitterHelpPagerAdapter(Fragment fa) {
            super(fa);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fa, "fa");
        }
    }

    /**
     * Implemented by pages that react to the dialog's scrollToNextStep; CopyHelpFragment moves to
     * its next step.
     */
    public interface ShareFromAboveListener {
        void scrollToTop();
    }

    /**
     * Both arrays are filled here, before any view exists, so the adapter and the tab strategy can
     * index them from the start.
     */
    public TwitterHelpDialog() {
        this.tabTitles = new int[]{R.string.twitter, R.string.facebook, R.string.instagram};
        this.fragments = new Fragment[]{TwitterShareHelpDialog.Companion.newInstance(), CopyHelpFragment.Companion.newInstance(), InstagramShareHelpDialog.Companion.newInstance()};
    }
}
