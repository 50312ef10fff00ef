/*
 * Holds references to the tabbed help dialog's two buttons, its floating button, the tab strip and
 * the ViewPager2, plus the view model in helpDialog. Subclasses supply the views through the
 * constructor and implement setHelpDialog to store the model.
 */
package com.lormerix.tvdlite.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lormerix.tvdlite.app.ui.main.dialog.help.HelpViewModel;

/**
 * Binding for the tabbed help dialog. The view model is held in helpDialog.
 */
public abstract class HelpDialogTabsBinding extends ViewDataBinding {
  public final Button firstButton;

  public final Button secondButton;

  public final FloatingActionButton floatingButton;

  protected HelpViewModel helpDialog;

  public final TabLayout tabs;

  public final ViewPager2 viewPager;

  /**
   * Only five of the eight view arguments are stored. The RelativeLayout, LinearLayout and title
   * TextView slots are accepted but kept in no field, and the two Button slots must not be
   * swapped.
   */
  protected HelpDialogTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, Button secondButton, FloatingActionButton floatButton,
      RelativeLayout viewPagerAndroidIdTabsLinearlayout, LinearLayout tabsAndroidButtonLinearlayout,
      TabLayout tabs, TextView tabTitle, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = button;
    this.secondButton = secondButton;
    this.floatingButton = floatButton;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  public abstract void setHelpDialog(HelpViewModel HelpDialog);
}
