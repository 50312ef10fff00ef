/*
 * Declares typed getters and setters for persisted app settings: download directory and its
 * summary, download behaviour flags, auto-download modes as ints, version tracking, codec-fix
 * prompts, release notes, ad removal, and a verification flag with a messaging token.
 */
package com.lormerix.tvdlite.settings;

/**
 * Settings store for common preferences used across the app.
 */
public interface SettingsStore {
  boolean isRemovedAdsEnabled();

  boolean isDownloadAsMp4();

  void setSelectListView(boolean value);

  void setQuickDownload(boolean value);

  void setNeverShowReleaseNotes(boolean value);

  boolean isUseInbuiltPlayer();

  String getAppVersion();

  void setFixCodec(boolean value);

  void setFirebaseKey(String token);

  /**
   * Auto-download modes are ints here, although SharedPrefsSettingsStore keeps them as strings and
   * parses them.
   */
  int getAutoDownload();

  void setCurrentVersion(int value);

  void setRemovedAdsEnabled(boolean value);

  boolean isNeverShowReleaseNotes();

  boolean isSelectListView();

  boolean isFixCodecNeverShow();

  void setSelectDirectory(String value);

  void resetVerification(boolean value);

  String getSelectDirectorySummary();

  void setAppVersion(String value);

  int getCurrentVersion();

  int getAutoGifDownload();

  String getSelectDirectory();

  void setSelectDirectorySummary(String value);

  boolean isQuickDownload();

  boolean isFixCodec();

  boolean isVerified();

  boolean isSelectDirectoryAsk();

  void setDownloadAsMp4(boolean value);

  void setFixCodecNeverShow(boolean value);
}
