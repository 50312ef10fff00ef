package com.lormerix.tvdlite.app.ui.main.dialog.help;

import android.content.Context;

import androidx.databinding.ObservableInt;

import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel;
import com.lormerix.tvdlite.manager.DataManager;

/**
 * State of the help dialog and its pages (page shown, whether the page can scroll further, the
 * step button's chevron) and its buttons, passed on to the attached view.
 */
public final class HelpViewModel extends BaseViewModel<HelpView> {
    /**
     * Starts at 1. No code here changes it or primaryVisibility, so the view or its bindings
     * update them.
     */
    private final ObservableInt canScrollDown = new ObservableInt(1);
    private final ObservableInt currentPage = new ObservableInt(0);
    private final ObservableInt primaryVisibility = new ObservableInt(1);

    public HelpViewModel(Context context, DataManager dataManager) {
        super(context, dataManager);
    }

    public final ObservableInt getCanScrollDown() {
        return canScrollDown;
    }

    public final ObservableInt getCurrentPage() {
        return currentPage;
    }

    public final ObservableInt getPrimaryVisibility() {
        return primaryVisibility;
    }

    /**
     * Each click handler does nothing while getView() is null, so a click before attachView is
     * lost.
     */
    public final void onDismissClicked() {
        HelpView view = getView();
        if (view != null) {
            view.close();
        }
    }

    /**
     * The next button opens the video help. Stepping through the page goes through onScrollClicked
     * instead.
     */
    public final void onNextClicked() {
        HelpView view = getView();
        if (view != null) {
            view.openVideoHelp();
        }
    }

    public final void onScrollClicked() {
        HelpView view = getView();
        if (view != null) {
            view.scrollToNextStep();
        }
    }
}
