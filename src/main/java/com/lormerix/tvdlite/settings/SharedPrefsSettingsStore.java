/*
 * Implements SettingsStore on Android SharedPreferences. The constructor resolves every key once
 * from string resources; each getter then reads with a fixed default and each setter writes
 * through apply(). Most settings live in the default preferences, while the messaging token and
 * the verification flag live in a separate named file under literal keys. The download directory
 * falls back to the public Downloads folder, created on demand.
 */
package com.lormerix.tvdlite.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import com.lormerix.socialmediadownloader.R;

import java.io.File;

import timber.log.Timber;

public final class SharedPrefsSettingsStore implements SettingsStore {

  private final Context context;
  /**
   * Ends up as the default shared preferences once the constructor finishes.
   */
  private SharedPreferences preferences;
  /**
   * Separate file holding only the messaging token and the verification flag.
   */
  private SharedPreferences firebasePreferences;

  /**
   * Keys come from string resources, so changing a resource value moves the setting to a new key
   * and previously stored values are no longer found.
   */
  private final String selectDirectoryKey;
  private final String selectDirectorySummaryKey;
  private final String quickDownloadKey;
  private final String downloadAsMp4Key;
  private final String autoDownloadKey;
  private final String autoGifDownloadKey;
  private final String selectDirectoryAskKey;
  private final String useInbuiltPlayerKey;
  private final String appVersionKey;
  private final String selectListViewKey;
  private final String removedAdsKey;
  private final String currentVersionKey;
  private final String fixCodecKey;
  private final String fixCodecNeverShowKey;
  private final String neverShowReleaseNotesKey;


  public SharedPrefsSettingsStore(Context context, String prefFileName) {
    this.context = context;
    this.preferences = context.getSharedPreferences(prefFileName,
        Context.MODE_PRIVATE);
    // This replaces the handle opened from prefFileName, so every key below is read and written in
    // the app's default shared preferences.
    this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

    this.firebasePreferences =
        this.context.getSharedPreferences("com.example.tvdlite.Firebase", Context.MODE_PRIVATE);


    // Keys
    this.selectDirectoryKey = this.context.getString(R.string.key_select_directory);
    this.selectDirectorySummaryKey = this.context.getString(R.string.key_select_directory_summary);
    this.quickDownloadKey = this.context.getString(R.string.key_quick_download);
    this.downloadAsMp4Key = this.context.getString(R.string.key_download_as_mp4);
    this.autoDownloadKey = this.context.getString(R.string.key_auto_download);
    this.autoGifDownloadKey = this.context.getString(R.string.key_auto_gif_download);
    this.selectDirectoryAskKey = this.context.getString(R.string.key_select_directory_ask);

    // Setttings
    String _concurrentDownloadLimitKey =
        this.context.getString(R.string.key_concurrent_download_limit);
    String _fastDownloadKey = this.context.getString(R.string.key_fast_download);
    String _autoRetryKey = this.context.getString(R.string.key_auto_retry);
    String _autoDeleteFailedKey =
        this.context.getString(R.string.key_auto_delete_failed);

    this.useInbuiltPlayerKey = this.context.getString(R.string.key_use_inbuilt_player);
    this.appVersionKey = this.context.getString(R.string.key_app_version);
    this.selectListViewKey = this.context.getString(R.string.key_select_list_view);
    this.removedAdsKey = this.context.getString(R.string.key_is_purchased);

    this.currentVersionKey = this.context.getString(R.string.key_current_version);

    this.fixCodecKey = this.context.getString(R.string.key_fix_codec);
    this.fixCodecNeverShowKey = this.context.getString(R.string.key_fix_codec_never_show);

    this.neverShowReleaseNotesKey = this.context.getString(R.string.key_never_show_release_notes);
  }


  /**
   * Returns the public Downloads path, creating the folder when it is missing; the mkdir result is
   * not checked, and null comes back only when the platform returns no directory.
   */
  private String getDefaultDownloadDir() {
    // Timber.i is called only to log; the return value is unused.
    Timber.i("getDefDirPath()");
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    if (dir != null && !dir.exists()) {
      dir.mkdir();
    }

    return (dir != null) ? dir.getPath() : null;
  }

  @Override
  public boolean isRemovedAdsEnabled() {
    boolean removedAdsEnabled = this.preferences.getBoolean(this.removedAdsKey, false);
    Timber.i("getEnabledRemovedAds: " + removedAdsEnabled);
    return removedAdsEnabled;
  }

  @Override
  public boolean isDownloadAsMp4() {
    return this.preferences.getBoolean(this.downloadAsMp4Key, false);
  }

  @Override
  public void setSelectListView(boolean value) {
    // apply() writes to disk in the background, but the new value is visible to getters at once.
    this.preferences.edit().putBoolean(this.selectListViewKey, value).apply();
  }

  @Override
  public void setQuickDownload(boolean value) {
    this.preferences.edit().putBoolean(this.quickDownloadKey, value).apply();
  }

  @Override
  public void setNeverShowReleaseNotes(boolean value) {
    this.preferences.edit().putBoolean(this.neverShowReleaseNotesKey, value).apply();
  }

  @Override
  public boolean isUseInbuiltPlayer() {
    // Only this flag, list view, fix codec and directory-ask default to true; the other booleans
    // default to false.
    return this.preferences.getBoolean(this.useInbuiltPlayerKey, true);
  }

  @Override
  public String getAppVersion() {
    // Null until setAppVersion has stored a value.
    return this.preferences.getString(this.appVersionKey, null);
  }

  @Override
  public void setFixCodec(boolean value) {
    this.preferences.edit().putBoolean(this.fixCodecKey, value).apply();
  }

  @Override
  public void setFirebaseKey(String token) {
    // Stored under a literal key in the separate file, not under a resource key.
    this.firebasePreferences.edit().putString("PREF_FIREBASE_KEY", token).apply();
  }

  @Override
  public int getAutoDownload() {
    // The mode is stored as a string and parsed: an absent key gives "-1" and so -1, a stored "2"
    // gives 2, and non-numeric text throws NumberFormatException.
    String autoDownlod = this.preferences.getString(this.autoDownloadKey, "-1");
    return autoDownlod != null ? Integer.parseInt(autoDownlod) : Integer.parseInt("-1");
  }

  @Override
  public void setCurrentVersion(int value) {
    this.preferences.edit().putInt(this.currentVersionKey, value).apply();
  }

  @Override
  public void setRemovedAdsEnabled(boolean value) {
    Timber.i("setEnabledRemovedAds: " + value);
    this.preferences.edit().putBoolean(this.removedAdsKey, value).apply();
  }

  @Override
  public boolean isNeverShowReleaseNotes() {
    return this.preferences.getBoolean(this.neverShowReleaseNotesKey, false);
  }

  @Override
  public boolean isSelectListView() {
    return this.preferences.getBoolean(this.selectListViewKey, true);
  }

  @Override
  public boolean isFixCodecNeverShow() {
    return this.preferences.getBoolean(this.fixCodecNeverShowKey, false);
  }

  @Override
  public void setSelectDirectory(String value) {
    this.preferences.edit().putString(this.selectDirectoryKey, value).apply();
  }


  @Override
  public void resetVerification(boolean value) {
    // The argument is not used; the flag is always written as false, so isVerified returns false
    // afterwards.
    this.firebasePreferences.edit().putBoolean("PREF_VERIFICATION_KEY", false).apply();
  }

  @Override
  public String getSelectDirectorySummary() {
    return this.preferences.getString(this.selectDirectorySummaryKey, null);
  }

  @Override
  public void setAppVersion(String value) {
    this.preferences.edit().putString(this.appVersionKey, value).apply();
  }

  @Override
  public int getCurrentVersion() {
    // 0 when no version has been stored yet.
    return this.preferences.getInt(this.currentVersionKey, 0);
  }

  @Override
  public int getAutoGifDownload() {
    String autoGifDownlod = this.preferences.getString(this.autoGifDownloadKey, "-1");
    // Parsed the same way as getAutoDownload, with -1 when unset.
    return autoGifDownlod != null ? Integer.parseInt(autoGifDownlod) : Integer.parseInt("-1");
  }

  @Override
  public String getSelectDirectory() {
    // The default is computed before the lookup on every call, so the Downloads folder may be
    // created even when a directory is already stored.
    return this.preferences.getString(this.selectDirectoryKey, getDefaultDownloadDir());
  }

  @Override
  public void setSelectDirectorySummary(String value) {
    this.preferences.edit().putString(this.selectDirectorySummaryKey, value).apply();
  }

  @Override
  public boolean isQuickDownload() {
    return this.preferences.getBoolean(this.quickDownloadKey, false);
  }

  @Override
  public boolean isFixCodec() {
    return this.preferences.getBoolean(this.fixCodecKey, true);
  }

  @Override
  public boolean isVerified() {
    // Reads the flag that resetVerification clears; no method of this class sets it to true.
    return this.firebasePreferences.getBoolean("PREF_VERIFICATION_KEY", false);
  }

  @Override
  public boolean isSelectDirectoryAsk() {
    return this.preferences.getBoolean(this.selectDirectoryAskKey, true);
  }

  @Override
  public void setDownloadAsMp4(boolean value) {
    // Read back by isDownloadAsMp4, which defaults to false.
    this.preferences.edit().putBoolean(this.downloadAsMp4Key, value).apply();
  }

  @Override
  public void setFixCodecNeverShow(boolean value) {
    // Read back by isFixCodecNeverShow, which defaults to false.
    this.preferences.edit().putBoolean(this.fixCodecNeverShowKey, value).apply();
  }
}
