package com.lormerix.tvdlite.config.ui.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;

/** Base of the settings screen: the preferences from {@link #getPreferencesResId()}. */
public abstract class BasePreferenceFragment<VM> extends PreferenceFragmentCompat {

  public abstract int getPreferencesResId();

  public abstract VM getSettingsViewModel();

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // A non-null rootKey opens the preference screen with that key; null loads the whole resource.
    setPreferencesFromResource(getPreferencesResId(), rootKey);
  }

  /** Null while the fragment is not inside a navigation host. */
  @Nullable
  public NavController getNavController() {
    return findNavController(this);
  }

  @Nullable
  static NavController findNavController(Fragment fragment) {
    // NavHostFragment.findNavController throws IllegalStateException when it finds no controller;
    // that case becomes null here.
    try {
      return NavHostFragment.findNavController(fragment);
    } catch (IllegalStateException e) {
      return null;
    }
  }
}
