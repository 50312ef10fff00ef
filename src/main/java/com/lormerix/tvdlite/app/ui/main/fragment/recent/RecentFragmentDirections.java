/*
 * Builds NavDirections for the five actions leaving the recent screen: alert, install module,
 * links, details and rename. Callers use the static methods, which forward to the shared
 * Companion. The Companion checks the required strings for the alert and install-module actions
 * and constructs one private immutable action class per destination. Each action reports its
 * action id from R.id and packs its fields into a new Bundle under keys named after them, which
 * the destination reads back by name. The action classes define equality and hashing over all
 * their fields, so two directions built from the same arguments compare equal.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.recent;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;

import java.io.Serializable;
import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RecentFragmentDirections {
  /**
   * The one shared Companion, created through the marker constructor with null; each static
   * factory below forwards to it.
   */
  public static final Companion Companion = new Companion(null);

  // Static forms of the Companion's actions, the way Kotlin callers name them.
  public static NavDirections createAlertAction(String title, String message, boolean hasCancel,
      boolean hasNeutral, boolean hasNeverShow, String sender, String okCaption,
      String neutralCaption) {
    // Forwards unchanged; title and message are checked there, and a null one throws before any
    // action exists.
    return Companion.createAlertAction(title, message, hasCancel, hasNeutral, hasNeverShow, sender,
        okCaption, neutralCaption);
  }

  public static NavDirections createInstallModuleAction(String module, String title,
      String message, boolean install, boolean hasNeutral) {
    // module, title and message must be non-null, or the Companion throws.
    return Companion.createInstallModuleAction(module, title, message, install, hasNeutral);
  }

  public static NavDirections createLinksAction(boolean auto, String source, String sourceUrl,
      DownloadLink[] links, DownloadData download) {
    // Nothing is checked on this path: a null source, sourceUrl, links or download is kept and
    // later written to the Bundle as null.
    return Companion.createLinksAction(auto, source, sourceUrl, links, download);
  }

  public static NavDirections createDetailsAction(long downloadId, String downloadFilename,
      DownloadData download) {
    return Companion.createDetailsAction(downloadId, downloadFilename, download);
  }

  public static NavDirections createRenameAction(long downloadId, String downloadFilename,
      DownloadLink link, DownloadData download) {
    // downloadId and the references pass through unchecked, so the Bundle carries whatever was
    // given, nulls included.
    return Companion.createRenameAction(downloadId, downloadFilename, link, download);
  }

  /**
   * Holds the factories that check required arguments and build the private action classes; its
   * private constructor is reached through the public one taking a DefaultConstructorMarker.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    // Bits of mask mark which arguments take their default values.
    public static NavDirections createAlertAction$default(Companion companion, String title,
        String message, boolean hasCancel, boolean hasNeutral, boolean hasNeverShow, String sender,
        String okCaption, String neutralCaption, int mask, Object marker) {
      // Bits 1 and 2 are not tested, so title and message always pass through; bit 4 forces
      // hasCancel true, 8 and 0x10 force hasNeutral and hasNeverShow false, and 0x20 to 0x80 null
      // the sender and both captions. For example, mask 0x24 yields hasCancel true and sender
      // null. marker is not read.
      return companion.createAlertAction(title, message, (mask & 4) != 0 ? true : hasCancel,
          (mask & 8) != 0 ? false : hasNeutral, (mask & 0x10) != 0 ? false : hasNeverShow,
          (mask & 0x20) != 0 ? null : sender, (mask & 0x40) != 0 ? null : okCaption,
          (mask & 0x80) != 0 ? null : neutralCaption);
    }

    public static NavDirections createRenameAction$default(Companion companion, long downloadId,
        String downloadFilename, DownloadLink link, DownloadData download, int mask, Object marker) {
      // Every parameter has a default here: bit 1 sets id 0, and bits 2, 4 and 8 null the
      // filename, link and download. For example, mask 0x0F builds the same action as the
      // no-argument ActionRecentToRename constructor.
      return companion.createRenameAction((mask & 1) != 0 ? 0L : downloadId,
          (mask & 2) != 0 ? null : downloadFilename, (mask & 4) != 0 ? null : link,
          (mask & 8) != 0 ? null : download);
    }

    public final NavDirections createAlertAction(String title, String message, boolean hasCancel,
        boolean hasNeutral, boolean hasNeverShow, String sender, String okCaption,
        String neutralCaption) {
      // Same checks as the action constructor, so a null title or message fails here with the
      // parameter name in the exception.
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(message, "message");
      return new ActionRecentToAlert(title, message, hasCancel, hasNeutral, hasNeverShow, sender, okCaption, neutralCaption);
    }

    public final NavDirections createInstallModuleAction(String module, String title, String message,
        boolean install, boolean hasNeutral) {
      Intrinsics.checkNotNullParameter(module, "module");
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(message, "message");
      return new ActionRecentToInstallModule(module, title, message, install, hasNeutral);
    }

    public final NavDirections createLinksAction(boolean auto, String source, String sourceUrl,
        DownloadLink[] vararg, DownloadData download) {
      // The array parameter named vararg becomes the links field without a copy, so later writes
      // to that array are visible through this action.
      return new ActionRecentToLinks(auto, source, sourceUrl, vararg, download);
    }

    public final NavDirections createDetailsAction(long downloadId, String downloadFilename,
        DownloadData download) {
      return new ActionRecentToDetails(downloadId, downloadFilename, download);
    }

    public final NavDirections createRenameAction(long downloadId, String downloadFilename,
        DownloadLink link, DownloadData download) {
      return new ActionRecentToRename(downloadId, downloadFilename,link, download);
    }
  }

  /**
   * Immutable arguments for the alert destination; title and message are checked again so that
   * direct construction also rejects null.
   */
  private static final class ActionRecentToAlert implements NavDirections {
    private final String title;

    private final String message;

    private final boolean hasCancel;

    private final boolean hasNeutral;

    private final boolean hasNeverShow;

    private final String sender;

    private final String okCaption;

    private final String neutralCaption;

    public ActionRecentToAlert(String title, String message, boolean hasCancel, boolean hasNeutral,
        boolean hasNeverShow, String sender, String okCaption, String neutralCaption) {
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(message, "message");
      this.title = title;
      this.message = message;
      this.hasCancel = hasCancel;
      this.hasNeutral = hasNeutral;
      this.hasNeverShow = hasNeverShow;
      this.sender = sender;
      this.okCaption = okCaption;
      this.neutralCaption = neutralCaption;
    }

    @Override
    public int getActionId() {
      return R.id.action_recent_to_alert;
    }

    @Override
    public Bundle getArguments() {
      // A new Bundle is built on each call; a null sender or caption is stored as a null entry
      // rather than skipped.
      Bundle result = new Bundle();
      result.putString("title", this.title);
      result.putString("message", this.message);
      result.putBoolean("hasCancel", this.hasCancel);
      result.putBoolean("hasNeutral", this.hasNeutral);
      result.putBoolean("hasNeverShow", this.hasNeverShow);
      result.putString("sender", this.sender);
      result.putString("okCaption", this.okCaption);
      result.putString("neutralCaption", this.neutralCaption);
      return result;
    }

    @Override
    public boolean equals(Object o) {
      // Checks identity first, then the same class and null-safe equality on every field, the same
      // fields that hashCode folds in.
      if (this != o) {
        if (o instanceof ActionRecentToAlert) {
          ActionRecentToAlert other = (ActionRecentToAlert) o;
          if (Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.message, other.message) && this.hasCancel == other.hasCancel && this.hasNeutral == other.hasNeutral && this.hasNeverShow == other.hasNeverShow && Intrinsics.areEqual(this.sender, other.sender) && Intrinsics.areEqual(this.okCaption, other.okCaption) && Intrinsics.areEqual(this.neutralCaption, other.neutralCaption)) {
            return true;
          }
        }
        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      // Folds the fields in declaration order as result = (result + next) * 31 and adds the last
      // one without multiplying; a null string counts 0 and each flag counts 1 or 0.
      int result = title != null ? title.hashCode() : 0;
      result *= 31;
      int fieldHash = message != null ? message.hashCode() : 0;

      result = (result + fieldHash) * 31;
      boolean flag = this.hasCancel;
      int flagHash = flag ? 1 : 0;
      result = (result + flagHash) * 31;
      flag = this.hasNeutral;
      flagHash = flag ? 1 : 0;
      result = (result + flagHash) * 31;
      flag = this.hasNeverShow;
      flagHash = flag ? 1 : 0;
      result = (result + flagHash) * 31;
      fieldHash = sender != null ? sender.hashCode() : 0;

      result = (result + fieldHash) * 31;
      fieldHash = okCaption != null ? okCaption.hashCode() : 0;

      result = (result + fieldHash) * 31;
      fieldHash = neutralCaption != null ? neutralCaption.hashCode() : 0;

      return result + fieldHash;
    }

    @Override
    public String toString() {
      return "ActionRecentToAlert(title=" + this.title + ", message=" + this.message + ", hasCancel=" + this.hasCancel + ", hasNeutral=" + this.hasNeutral + ", hasNeverShow=" + this.hasNeverShow + ", sender=" + this.sender + ", okCaption=" + this.okCaption + ", neutralCaption=" + this.neutralCaption + ")";
    }
  }

  /**
   * Immutable arguments for the install-module destination; module, title and message are
   * required.
   */
  private static final class ActionRecentToInstallModule implements NavDirections {
    private final String module;

    private final String title;

    private final String message;

    private final boolean install;

    private final boolean hasNeutral;

    public ActionRecentToInstallModule(String module, String title, String message, boolean install,
        boolean hasNeutral) {
      Intrinsics.checkNotNullParameter(module, "module");
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(message, "message");
      this.module = module;
      this.title = title;
      this.message = message;
      this.install = install;
      this.hasNeutral = hasNeutral;
    }

    @Override
    public int getActionId() {
      return R.id.action_recent_to_install_module;
    }

    @Override
    public Bundle getArguments() {
      // All five fields go in under their own names; the three strings are non-null by
      // construction.
      Bundle result = new Bundle();
      result.putString("module", this.module);
      result.putString("title", this.title);
      result.putString("message", this.message);
      result.putBoolean("install", this.install);
      result.putBoolean("hasNeutral", this.hasNeutral);
      return result;
    }

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof ActionRecentToInstallModule) {
          ActionRecentToInstallModule other = (ActionRecentToInstallModule) o;
          if (Intrinsics.areEqual(this.module, other.module) && Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.message, other.message) && this.install == other.install && this.hasNeutral == other.hasNeutral) {
            return true;
          }
        }
        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      // Same 31-based fold as the alert action, over module, title, message, install and
      // hasNeutral in that order.
      int result = module != null ? module.hashCode() : 0;
      result *= 31;
      int fieldHash = title != null ? title.hashCode() : 0;

      result = (result + fieldHash) * 31;
      fieldHash = message != null ? message.hashCode() : 0;

      result = (result + fieldHash) * 31;
      boolean flag = this.install;
      int flagHash = flag ? 1 : 0;
      result = (result + flagHash) * 31;
      flag = this.hasNeutral;
      flagHash = flag ? 1 : 0;
      return result + flagHash;
    }

    @Override
    public String toString() {
      return "ActionRecentToInstallModule(module=" + this.module + ", title=" + this.title + ", message=" + this.message + ", install=" + this.install + ", hasNeutral=" + this.hasNeutral + ")";
    }
  }

  /**
   * Arguments for the links destination; every reference field may be null.
   */
  private static final class ActionRecentToLinks implements NavDirections {
    private final boolean auto;

    private final String source;

    private final String sourceUrl;

    private final DownloadLink[] links;

    private final DownloadData download;

    /**
     * All-default form with auto false and every reference null; its hashCode is 0 because each
     * field adds 0 to the fold.
     */
    public ActionRecentToLinks() {
      this(false, null, null, null, null);
    }

    public ActionRecentToLinks(boolean auto, String source, String sourceUrl, DownloadLink[] links,
        DownloadData download) {
      this.auto = auto;
      this.source = source;
      this.sourceUrl = sourceUrl;
      this.links = links;
      this.download = download;
    }

    @Override
    public int getActionId() {
      return R.id.action_recent_to_links;
    }

    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      result.putBoolean("auto", this.auto);
      result.putString("source", this.source);
      result.putString("sourceUrl", this.sourceUrl);
      // A DownloadLink[] is accepted as a Parcelable[], so DownloadLink is Parcelable; a null
      // array is stored as a null entry.
      result.putParcelableArray("links", this.links);
      // Parcelable is tried before Serializable, and if DownloadData were neither, no download key
      // would be written. The cast through Object compiles whatever DownloadData's declared types
      // are, and the check makes it succeed at run time.
      if (Parcelable.class.isAssignableFrom(DownloadData.class)) {
        result.putParcelable("download", (Parcelable) (Object) this.download);
      } else if (Serializable.class.isAssignableFrom(DownloadData.class)) {
        result.putSerializable("download", this.download);
      }
      return result;
    }

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof ActionRecentToLinks) {
          ActionRecentToLinks other = (ActionRecentToLinks) o;
          // links is compared through Object.equals, which for arrays is identity, so two separate
          // arrays with equal contents make the actions unequal.
          if (this.auto == other.auto && Intrinsics.areEqual(this.source, other.source) && Intrinsics.areEqual(this.sourceUrl, other.sourceUrl) && Intrinsics.areEqual(this.links, other.links) && Intrinsics.areEqual(this.download, other.download)) {
            return true;
          }
        }
        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      int result = auto ? 1 : 0;
      result *= 31;
      int fieldHash = source != null ? source.hashCode() : 0;

      result = (result + fieldHash) * 31;
      fieldHash = sourceUrl != null ? sourceUrl.hashCode() : 0;

      result = (result + fieldHash) * 31;
      // Arrays.hashCode works from the elements, and a null array counts 0.
      fieldHash = links != null ? Arrays.hashCode(links) : 0;

      result = (result + fieldHash) * 31;
      fieldHash = download != null ? download.hashCode() : 0;

      return result + fieldHash;
    }

    @Override
    public String toString() {
      // Arrays.toString lists each element, or gives null for a null array.
      String linksText = Arrays.toString(links);
      return "ActionRecentToLinks(auto=" + auto + ", source=" + source + ", sourceUrl=" + sourceUrl + ", links=" + linksText + ", download=" + download + ")";
    }
  }

  /**
   * Arguments for the details destination; no field is required, and the no-argument form gives id
   * 0 and nulls.
   */
  private static final class ActionRecentToDetails implements NavDirections {
    private final long downloadId;

    private final String downloadFilename;

    private final DownloadData download;

    public ActionRecentToDetails() {
      this(0L, null, null);
    }

    public ActionRecentToDetails(long downloadId, String downloadFilename, DownloadData download) {
      this.downloadId = downloadId;
      this.downloadFilename = downloadFilename;
      this.download = download;
    }

    @Override
    public int getActionId() {
      return R.id.action_recent_to_details;
    }

    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      result.putLong("downloadId", this.downloadId);
      result.putString("downloadFilename", this.downloadFilename);
      // Same Parcelable-then-Serializable choice as the links action.
      if (Parcelable.class.isAssignableFrom(DownloadData.class)) {
        result.putParcelable("download", (Parcelable) (Object) this.download);
      } else if (Serializable.class.isAssignableFrom(DownloadData.class)) {
        result.putSerializable("download", this.download);
      }
      return result;
    }

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof ActionRecentToDetails) {
          ActionRecentToDetails other = (ActionRecentToDetails) o;
          // downloadId is a primitive compared by value; the two references are compared with
          // null-safe equals.
          if (this.downloadId == other.downloadId && Intrinsics.areEqual(this.downloadFilename, other.downloadFilename) && Intrinsics.areEqual(this.download, other.download)) {
            return true;
          }
        }
        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      // Long.hashCode mixes both halves of the id. For example, id 1 with a null filename and
      // download gives 1, then 31, then (31 + 0) * 31 = 961, plus 0 = 961.
      int result = Long.hashCode(downloadId);
      result = result * 31;
      final String filename = downloadFilename;
      int fieldHash = filename != null ? filename.hashCode() : 0;
      result = (result + fieldHash) * 31;
      fieldHash = download != null ? download.hashCode() : 0;
      return result + fieldHash;
    }

    @Override
    public String toString() {
      return "ActionRecentToDetails(downloadId=" + downloadId + ", downloadFilename=" + downloadFilename + ", download=" + download + ")";
    }
  }

  /**
   * Arguments for the rename destination: the details fields plus the chosen DownloadLink.
   */
  private static final class ActionRecentToRename implements NavDirections {
    private final long downloadId;

    private final String downloadFilename;

    private final DownloadLink link;

    private final DownloadData download;

    /**
     * Matches createRenameAction$default with all four mask bits set: id 0 and every reference
     * null.
     */
    public ActionRecentToRename() {
      this(0L, null, null, null);
    }

    public ActionRecentToRename(long downloadId, String downloadFilename, DownloadLink link, DownloadData download) {
      this.downloadId = downloadId;
      this.downloadFilename = downloadFilename;
      this.link = link;
      this.download = download;
    }

    @Override
    public int getActionId() {
      return R.id.action_recent_to_rename;
    }

    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      result.putLong("downloadId", this.downloadId);
      result.putString("downloadFilename", this.downloadFilename);
      // DownloadLink goes to putParcelable without a cast, so it is Parcelable and that branch
      // applies; a null link is stored as a null entry under the key link.
      if (Parcelable.class.isAssignableFrom(DownloadLink.class)) {
        result.putParcelable("link", this.link);
      } else if (Serializable.class.isAssignableFrom(DownloadLink.class)) {
        result.putSerializable("link", this.link);
      }
      if (Parcelable.class.isAssignableFrom(DownloadData.class)) {
        result.putParcelable("download", (Parcelable) (Object) this.download);
      } else if (Serializable.class.isAssignableFrom(DownloadData.class)) {
        result.putSerializable("download", this.download);
      }
      return result;
    }

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof ActionRecentToRename) {
          ActionRecentToRename other = (ActionRecentToRename) o;
          // Fields are compared in the same order hashCode uses: id, filename, link, download.
          if (this.downloadId == other.downloadId && Intrinsics.areEqual(this.downloadFilename, other.downloadFilename) && Intrinsics.areEqual(this.link, other.link) && Intrinsics.areEqual(this.download, other.download)) {
            return true;
          }
        }
        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      // For example, id 2 with every reference null gives 2, then 62, then 1922, then 59582, plus
      // 0 = 59582.
      int result = Long.hashCode(downloadId);
      result = result * 31;
      final String filename = downloadFilename;
      int fieldHash = filename != null ? filename.hashCode() : 0;
      result = (result + fieldHash) * 31;
      fieldHash = link != null ? link.hashCode() : 0;
      result = (result + fieldHash) * 31;
      fieldHash = download != null ? download.hashCode() : 0;
      return result + fieldHash;
    }

    @Override
    public String toString() {
      // Prints link and download through their own toString, or as null.
      return "ActionRecentToRename(downloadId=" + downloadId + ", downloadFilename=" + downloadFilename + ", link=" + link + ", download=" + download + ")";
    }
  }
}
