/*
 * Carries the four navigation arguments of the rename dialog (a download id, a file name, a
 * DownloadLink and a DownloadData record) and rebuilds them from a Bundle. Companion.fromBundle
 * checks for each key on its own. A missing key falls back to 0 or null instead of failing, so a
 * partial bundle still yields an instance. The fields are final, and equals, hashCode and toString
 * all cover the same four values, so two instances built from the same bundle compare equal.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.rename;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadRenameDialogArgs implements NavArgs {
  public static final Companion Companion = new Companion(null);

  private final long downloadId;

  private final String downloadFilename;

  private final DownloadLink link;

  private final DownloadData download;

  /**
   * Mask 15 is binary 1111, so every bit is set and all four parameters take their defaults: id 0
   * and three nulls.
   */
  public DownloadRenameDialogArgs() {
    this(0L, null, null, null, 15, null);
  }

  public DownloadRenameDialogArgs(long downloadId, String downloadFilename, DownloadLink link,
      DownloadData download) {
    this.downloadId = downloadId;
    this.downloadFilename = downloadFilename;
    this.link = link;
    this.download = download;
  }

  /**
   * Each mask bit picks the default for one parameter in order: 1 sets downloadId to 0, 2 nulls
   * the filename, 4 nulls the link and 8 nulls the download. For example, mask 6 keeps the id and
   * the download but nulls the filename and the link.
   */
  public DownloadRenameDialogArgs(long downloadId, String downloadFilename, DownloadLink link,
      DownloadData download, int mask, DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? 0L : downloadId, (mask & 2) != 0 ? null : downloadFilename, (mask & 4) != 0 ? null : link, (mask & 8) != 0 ? null : download);
  }

  public final long getDownloadId() {
    return downloadId;
  }

  public final String getDownloadFilename() {
    return downloadFilename;
  }

  public final DownloadLink getLink() {
    return link;
  }

  public final DownloadData getDownload() {
    return download;
  }

  public static final DownloadRenameDialogArgs fromBundle(Bundle bundle) {
    return Companion.fromBundle(bundle);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof DownloadRenameDialogArgs)) return false;
    DownloadRenameDialogArgs that = (DownloadRenameDialogArgs)other;
    // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals, so
    // DownloadLink and DownloadData decide their own equality.
    return this.downloadId == that.downloadId && Intrinsics.areEqual(this.downloadFilename, that.downloadFilename) && Intrinsics.areEqual(this.link, that.link) && Intrinsics.areEqual(this.download, that.download);
  }

  @Override
  public int hashCode() {
    // Uses the usual 31-multiplier combination in field order; a null field contributes 0.
    int result = Long.hashCode(this.downloadId);
    result = 31 * result + (this.downloadFilename != null ? this.downloadFilename.hashCode() : 0);
    result = 31 * result + (this.link != null ? this.link.hashCode() : 0);
    result = 31 * result + (this.download != null ? this.download.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DownloadRenameDialogArgs(downloadId=" + this.downloadId + ", downloadFilename=" + this.downloadFilename + ", link=" + this.link + ", download=" + this.download + ")";
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public final DownloadRenameDialogArgs fromBundle(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      // The class loader is set before any read so the Bundle can unparcel the app's own
      // DownloadLink and DownloadData classes.
      bundle.setClassLoader(DownloadRenameDialogArgs.class.getClassLoader());
      long downloadId;
      String downloadFilename;
      DownloadLink link;
      DownloadData download;
      // The defaults for missing keys match the no-argument constructor, so an empty bundle gives
      // an instance equal to new DownloadRenameDialogArgs().
      if (bundle.containsKey("downloadId")) {
        downloadId = bundle.getLong("downloadId");
      } else {
        downloadId = 0L;
      }
      if (bundle.containsKey("downloadFilename")) {
        downloadFilename = bundle.getString("downloadFilename");
      } else {
        downloadFilename = null;
      }
      if (bundle.containsKey("link")) {
        // The check looks at the class, not at the stored value, and runs only when the key is
        // present. If DownloadLink is neither Parcelable nor Serializable, it throws
        // UnsupportedOperationException. A value of another type under "link" fails the cast with
        // ClassCastException.
        if (Parcelable.class.isAssignableFrom(DownloadLink.class) || Serializable.class.isAssignableFrom(DownloadLink.class)) {
          link = (DownloadLink)bundle.get("link");
        } else {
          throw new UnsupportedOperationException(DownloadLink.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        link = null;
      }
      if (bundle.containsKey("download")) {
        // Follows the same rule as the link: a class check first, then a direct cast of whatever
        // value is stored under "download".
        if (Parcelable.class.isAssignableFrom(DownloadData.class) || Serializable.class.isAssignableFrom(DownloadData.class)) {
          download = (DownloadData)bundle.get("download");
        } else {
          throw new UnsupportedOperationException(DownloadData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        download = null;
      }
      return new DownloadRenameDialogArgs(downloadId, downloadFilename, link, download);
    }
  }
}
