package com.lormerix.tvdlite.app.ui.main.dialog.help;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.g_2;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.binding.HelpDialogTabsBinding;
import com.lormerix.tvdlite.config.ui.dialog.BaseDialogFragment2;

import java.util.HashMap;

import m.h_2;
import m.k_2;

/**
 * Tabbed help dialog; the titles and pages are parallel arrays and must keep the same length and
 * order.
 */
public final class TwitterHelpDialog extends BaseDialogFragment2
        implements HelpView {
    private HashMap viewCache;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private int[] tabTitles;
    private Fragment[] fragments;
    private final m.f_2 presenterLazy =
            h_2.a(k_2.NONE,
                    new TwitterHelpDialogPresenterProvider(this, null, null));
    /**
     * Mirrors the visible page into the view model on every scroll event.
     */
    private final ViewPager2.i_2 pageChangeListener = new ViewPager2.i_2() {
        @Override
        public void b(int position, float positionOffset, int positionOffsetPixels) {
            super.b(position, positionOffset, positionOffsetPixels);
            TwitterHelpDialog.getPresenterOf(TwitterHelpDialog.this).getCurrentPage().g(position);
        }
    };

    public static final Fragment[] getFragments(TwitterHelpDialog dialog) {
        return dialog.fragments;
    }

    public static final int[] getTabTitles(TwitterHelpDialog dialog) {
        return dialog.tabTitles;
    }

    public static final HelpViewModel getPresenterOf(TwitterHelpDialog dialog) {
        return dialog.getPresenter();
    }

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
        Context context = this.b0();
        if (context != null ) {
            ContextUtilsKt.openBrowser((Context)context, this.w0(R.string.you_tube_help));
        }
    }

    public int getLayoutId() {
        return R.layout.dialog_app_help_twitter;
    }

    @Override
    public View Z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m.c0.d.k_2.c(inflater, "inflater");
        HelpDialogTabsBinding binding = (HelpDialogTabsBinding)g_2.e(inflater, getLayoutId(), container, false);
        m.c0.d.k_2.b(binding, "binding");
        View view = binding.v();
        m.c0.d.k_2.b(view, "binding.root");
        ViewPager2 pager = binding.viewPager;
        m.c0.d.k_2.b(pager, "binding.viewPager");
        this.viewPager = pager;
        TabLayout tabs = binding.tabs;
        m.c0.d.k_2.b(tabs, "binding.tabs");
        this.tabLayout = tabs;
        binding.setHelpDialog(this.getPresenter());
        this.getPresenter().attachView(this);
        ViewPager2 currentPager = this.viewPager;
        if (currentPager == null) {
            m.c0.d.k_2.i("viewPager");
            throw null;
        } else {
            currentPager.setAdapter(new TwitterHelpPagerAdapter(this));
            currentPager = this.viewPager;
            if (currentPager == null) {
                m.c0.d.k_2.i("viewPager");
                throw null;
            } else {
                // The listener added here is removed in a1, so a recreated view does not register
                // it twice.
                currentPager.g(this.pageChangeListener);
                return view;
            }
        }
    }

    /**
     * Unregisters the page listener when the view is destroyed.
     */
    @Override
    public void a1() {
        super.a1();
        ViewPager2 pager = this.viewPager;
        if (pager == null) {
            m.c0.d.k_2.i("viewPager");
            throw null;
        } else {
            pager.n(this.pageChangeListener);
        }
    }

    @Override
    public void c1() {
        super.c1();
        this.clearViewCache();
    }

    /**
     * Sizing is done on resume because the dialog window exists only after it is shown.
     */
    @Override
    public void p1() {
        super.p1();

        final Dialog dialog = this.v2();
        Window window;

        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = null;
        }

        Context context = this.U1();
        m.c0.d.k_2.b(context, "requireContext()");
        Point displaySize = ContextUtilsKt.getDisplaySize(context);

        // 90% of the screen width and 93% of its height
        if (window != null) {
            // On a 1080×1920 screen this gives 972 wide and (int)(1920×9.3/10) = 1785 high.
            int width = displaySize.x * 9 / 10;
            double displayHeight = (double) displaySize.y;
            Double.isNaN(displayHeight);
            double divisor = (double)10;
            Double.isNaN(divisor);
            window.setLayout(width, (int)(displayHeight * 9.3 / divisor));
        }
        if (window != null) {
            // Gravity 17 is center.
            window.setGravity(17);
        }
    }

    @Override
    public void t1(View view, Bundle savedInstanceState) {
        m.c0.d.k_2.c(view, "view");
        super.t1(view, savedInstanceState);
        TabLayout tabs = this.tabLayout;
        if (tabs == null) {
            m.c0.d.k_2.i("tabLayout");
            throw null;
        } else {
            ViewPager2 pager = this.viewPager;
            if (pager == null) {
                m.c0.d.k_2.i("viewPager");
                throw null;
            } else {
                // Each tab takes its title from tabTitles at the same position as its page.
                com.google.android.material.tabs.b.b_2 tabStrategy = new com.google.android.material.tabs.b.b_2() {
                    @Override
                    public final void a(TabLayout.g_2 tab, int position) {
                        m.c0.d.k_2.c(tab, "tab");
                        tab.q(TwitterHelpDialog.this.w0(TwitterHelpDialog.getTabTitles(TwitterHelpDialog.this)[position]));
                    }
                };
                (new com.google.android.material.tabs.b(tabs, pager, tabStrategy)).a();
            }
        }
    }

    /**
     * Forwards the request to the visible page when it can scroll itself.
     */
    @Override
    public void scrollToNextStep() {
        Fragment[] pages = this.fragments;
        ViewPager2 pager = this.viewPager;
        if (pager == null) {
            m.c0.d.k_2.i("viewPager");
            throw null;
        }

        int currentItem = pager.getCurrentItem();
        // The pager's current item indexes fragments directly, so the adapter must return the same
        // array.
        Fragment currentPage = pages[currentItem];
        if (currentPage instanceof ShareFromAboveListener) {
            ((ShareFromAboveListener)currentPage).scrollToTop();
        }
    }

    /**
     * Pages come from the dialog's fixed fragment array, so the page count equals its length.
     */
    private final class TwitterHelpPagerAdapter extends FragmentStateAdapter {

        @Override
        public Fragment H(int position) {
            return TwitterHelpDialog.this.fragments[position];
        }

        @Override
        public int h() {
            return TwitterHelpDialog.this.fragments.length;
        }

        public TwitterHelpPagerAdapter(Fragment fa) {
            super(fa);
            m.c0.d.k_2.c(fa, "fa");
        }
    }

    /**
     * Implemented by pages that can step through their content when asked from the dialog.
     */
    public interface ShareFromAboveListener {
        void scrollToTop();
    }

    /**
     * Each index pairs a title with its page: twitter, facebook, instagram.
     */
    public TwitterHelpDialog() {
        this.tabTitles = new int[]{R.string.twitter, R.string.facebook, R.string.instagram};
        this.fragments = new Fragment[]{TwitterShareHelpDialog.Companion.newInstance(), (Fragment)CopyHelpFragment.Companion.newInstance(), InstagramShareHelpDialog.Companion.newInstance()};
    }
}
