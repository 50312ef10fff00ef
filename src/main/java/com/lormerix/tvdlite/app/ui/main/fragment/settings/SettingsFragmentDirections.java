/*
 * Builds the navigation directions the settings screen can follow. Each action carries a fixed
 * destination id from R.id, plus its arguments packed into a Bundle under fixed string keys.
 * Callers go through the single shared ActionFactory in factory. It checks required strings,
 * returns the private action types only as NavDirections, and its mask-taking static variants put
 * default values in place of omitted arguments before delegating. The action types are immutable
 * and compare and hash by value, so two directions built from the same arguments are equal.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.settings;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lormerix.socialmediadownloader.R;

public final class SettingsFragmentDirections {
  /**
   * This is the only ActionFactory instance, since that class's constructor is private, so all
   * directions are obtained through this field.
   */
  public static final ActionFactory factory = new ActionFactory();

  /**
   * Direction to the release-notes destination carrying one boolean argument; the no-argument
   * constructor delegates with true.
   */
  private static final class ActionSettingsToReleaseNotes implements NavDirections {
    private final boolean isNeverShowChk;

    public ActionSettingsToReleaseNotes(boolean isNeverShowChk) {
      this.isNeverShowChk = isNeverShowChk;
    }

    /**
     * @param isNeverShowChk Default value 'true'.
     */
    @SuppressWarnings("unchecked")
    public ActionSettingsToReleaseNotes() {
      this(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The key must match the argument name the destination reads. A fresh Bundle is built on
      // every call, so changes a caller makes to the returned Bundle never reach this action.
      __outBundle.putBoolean("isNeverShowChk", this.isNeverShowChk);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_settings_to_release_notes;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Comparing exact classes rather than using instanceof keeps equality symmetric; because the
      // class is final, this matches only other instances of this same type.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSettingsToReleaseNotes that = (ActionSettingsToReleaseNotes) object;
      if (this.isNeverShowChk != that.isNeverShowChk) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // true hashes to 1 and false to 0, so equal actions always hash alike and the two possible
      // values give two distinct hashes.
      int result = isNeverShowChk ? 1 : 0;
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingsToReleaseNotes(isNeverShowChk=" + isNeverShowChk + ")";
    }
  }

  /**
   * Direction to the module-install destination; the three strings are required, and the two flags
   * are passed through unchanged.
   */
  private static final class ActionSettingsToInstallModule implements NavDirections {
    private final String module;

    private final String title;

    private final String message;

    private final boolean install;

    private final boolean hasNeutral;

    public ActionSettingsToInstallModule(String module, String title, String message,
        boolean install, boolean hasNeutral) {
      // Each check runs before its assignment, so a constructed instance never holds a null
      // module, title or message.
      if (module == null) {
        throw new IllegalArgumentException("Argument \"module\" is marked as non-null but was passed a null value.");
      }
      this.module = module;
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      if (message == null) {
        throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
      }
      this.message = message;
      this.install = install;
      this.hasNeutral = hasNeutral;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      __outBundle.putString("module", this.module);
      __outBundle.putString("title", this.title);
      __outBundle.putString("message", this.message);
      __outBundle.putBoolean("install", this.install);
      __outBundle.putBoolean("hasNeutral", this.hasNeutral);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_settings_to_install_module;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSettingsToInstallModule that = (ActionSettingsToInstallModule) object;
      // Since the constructor forbids null in these three fields, the null branches are never
      // taken for instances of this class and the comparisons reduce to String.equals.
      if (this.module != null ? !this.module.equals(that.module) : that.module != null) {
        return false;
      }
      if (this.title != null ? !this.title.equals(that.title) : that.title != null) {
        return false;
      }
      if (this.message != null ? !this.message.equals(that.message) : that.message != null) {
        return false;
      }
      if (this.install != that.install) {
        return false;
      }
      if (this.hasNeutral != that.hasNeutral) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds each field into a 31-multiplier chain in declaration order. With string hashes m, t
      // and s and the flags as 1 or 0, the result is m·31⁴ + t·31³ + s·31² + install·31 +
      // hasNeutral, wrapping on int overflow. For example, install true and hasNeutral false add
      // 31 to the string part.
      int result = module != null ? module.hashCode() : 0;
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (message != null ? message.hashCode() : 0);
      result = 31 * result + (install ? 1 : 0);
      result = 31 * result + (hasNeutral ? 1 : 0);
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingsToInstallModule(module=" + module + ", title=" + title + ", message="
          + message + ", install=" + install + ", hasNeutral=" + hasNeutral + ")";
    }
  }

  /**
   * Direction to the alert destination; title and message are required, while sender, okCaption
   * and neutralCaption may be null.
   */
  private static final class ActionSettingsToAlert implements NavDirections {
    private final String title;

    private final String message;

    private final boolean hasCancel;

    private final boolean hasNeutral;

    private final boolean hasNeverShow;

    private final String sender;

    private final String okCaption;

    private final String neutralCaption;

    public ActionSettingsToAlert(String title, String message, boolean hasCancel, boolean hasNeutral,
        boolean hasNeverShow, String sender, String okCaption, String neutralCaption) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      if (message == null) {
        throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
      }
      this.message = message;
      this.hasCancel = hasCancel;
      this.hasNeutral = hasNeutral;
      this.hasNeverShow = hasNeverShow;
      this.sender = sender;
      this.okCaption = okCaption;
      this.neutralCaption = neutralCaption;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      __outBundle.putString("title", this.title);
      __outBundle.putString("message", this.message);
      __outBundle.putBoolean("hasCancel", this.hasCancel);
      __outBundle.putBoolean("hasNeutral", this.hasNeutral);
      __outBundle.putBoolean("hasNeverShow", this.hasNeverShow);
      // The nullable strings are written even when null, so each of their keys is always present
      // in the Bundle, possibly with a null value.
      __outBundle.putString("sender", this.sender);
      __outBundle.putString("okCaption", this.okCaption);
      __outBundle.putString("neutralCaption", this.neutralCaption);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_settings_to_alert;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSettingsToAlert that = (ActionSettingsToAlert) object;
      if (this.title != null ? !this.title.equals(that.title) : that.title != null) {
        return false;
      }
      if (this.message != null ? !this.message.equals(that.message) : that.message != null) {
        return false;
      }
      if (this.hasCancel != that.hasCancel) {
        return false;
      }
      if (this.hasNeutral != that.hasNeutral) {
        return false;
      }
      if (this.hasNeverShow != that.hasNeverShow) {
        return false;
      }
      // sender and the two captions can be null, so two nulls count as equal and a single null as
      // unequal.
      if (this.sender != null ? !this.sender.equals(that.sender) : that.sender != null) {
        return false;
      }
      if (this.okCaption != null ? !this.okCaption.equals(that.okCaption) : that.okCaption != null) {
        return false;
      }
      if (this.neutralCaption != null ? !this.neutralCaption.equals(that.neutralCaption) : that.neutralCaption != null) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses the same 31-multiplier chain over all eight fields in declaration order; null strings
      // contribute 0 and booleans 1 or 0.
      int result = title != null ? title.hashCode() : 0;
      result = 31 * result + (message != null ? message.hashCode() : 0);
      result = 31 * result + (hasCancel ? 1 : 0);
      result = 31 * result + (hasNeutral ? 1 : 0);
      result = 31 * result + (hasNeverShow ? 1 : 0);
      result = 31 * result + (sender != null ? sender.hashCode() : 0);
      result = 31 * result + (okCaption != null ? okCaption.hashCode() : 0);
      result = 31 * result + (neutralCaption != null ? neutralCaption.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingsToAlert(title=" + title + ", message=" + message + ", hasCancel="
          + hasCancel + ", hasNeutral=" + hasNeutral + ", hasNeverShow=" + hasNeverShow + ", sender="
          + sender + ", okCaption=" + okCaption + ", neutralCaption=" + neutralCaption + ")";
    }
  }

  /**
   * Entry point for building settings directions; the instance methods validate and construct, and
   * the static mask methods fill in defaults first and then call them.
   */
  public static final class ActionFactory {
    private ActionFactory() {
    }

    public final NavDirections actionSettingsToTwitterHelp() {
      // Carries only the action id; no arguments are attached for this destination.
      return new ActionOnlyNavDirections(R.id.action_settings_to_twitter_help);
    }

    public final NavDirections actionSettingsToReleaseNotes(boolean isNeverShowChk) {
      return new ActionSettingsToReleaseNotes(isNeverShowChk);
    }

    /**
     * Mask bits mark which trailing parameters were omitted: bit 8 is install (4th) and bit 16 is
     * hasNeutral (5th), both defaulting to true. For example a mask of 24 applies both defaults.
     */
    public static /* synthetic */ NavDirections actionSettingsToInstallModule$default(
        ActionFactory actionFactory, String module, String title, String message, boolean install,
        boolean hasNeutral, int mask, Object marker) {
      if ((mask & 8) != 0) {
        install = true;
      }
      if ((mask & 16) != 0) {
        hasNeutral = true;
      }
      // The marker argument is never read, and the null checks on module, title and message still
      // run in the delegated call.
      return actionFactory.actionSettingsToInstallModule(module, title, message, install, hasNeutral);
    }

    public final NavDirections actionSettingsToInstallModule(String module, String title,
        String message, boolean install, boolean hasNeutral) {
      // These checks match the constructor's, so a null required string fails with the same
      // IllegalArgumentException message before any object is built.
      if (module == null) {
        throw new IllegalArgumentException("Argument \"module\" is marked as non-null but was passed a null value.");
      }
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      if (message == null) {
        throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
      }
      return new ActionSettingsToInstallModule(module, title, message, install, hasNeutral);
    }

    /**
     * Each set mask bit replaces one omitted argument with its default: 4 sets hasCancel to true,
     * 8 sets hasNeutral to false, 16 sets hasNeverShow to false, and 32, 64 and 128 set sender,
     * okCaption and neutralCaption to null. Bits 1 and 2, for title and message, have no default
     * and are not read, nor is marker. For example, mask 252 applies every default, giving
     * hasCancel true, the other two flags false and all three optional strings null.
     */
    public static /* synthetic */ NavDirections actionSettingsToAlert$default(ActionFactory actionFactory,
        String title, String message, boolean hasCancel, boolean hasNeutral,
        boolean hasNeverShow, String sender, String okCaption, String neutralCaption, int mask,
        Object marker) {
      if ((mask & 4) != 0) {
        hasCancel = true;
      }
      if ((mask & 8) != 0) {
        hasNeutral = false;
      }
      if ((mask & 16) != 0) {
        hasNeverShow = false;
      }
      if ((mask & 32) != 0) {
        sender = null;
      }
      if ((mask & 64) != 0) {
        okCaption = null;
      }
      if ((mask & 128) != 0) {
        neutralCaption = null;
      }
      return actionFactory.actionSettingsToAlert(title, message, hasCancel, hasNeutral, hasNeverShow, sender, okCaption, neutralCaption);
    }

    public final NavDirections actionSettingsToAlert(String title, String message,
        boolean hasCancel, boolean hasNeutral, boolean hasNeverShow, String sender,
        String okCaption, String neutralCaption) {
      // title and message are required; the remaining strings pass through as given, null
      // included.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      if (message == null) {
        throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
      }
      return new ActionSettingsToAlert(title, message, hasCancel, hasNeutral, hasNeverShow, sender, okCaption, neutralCaption);
    }
  }
}
