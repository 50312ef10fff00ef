/*
 * Builds the NavDirections for the four actions that leave the home screen: fetching a link, a
 * help screen, a list of links and the rename dialog. Each action class pairs a fixed R.id action
 * with a Bundle of its arguments. The rename action writes the keys downloadId, downloadFilename,
 * link and download, which are exactly the keys DownloadRenameDialogArgs.fromBundle reads, so the
 * two must change together. The static methods forward to the Companion. The $default methods fill
 * in omitted arguments from mask bits before making the same call.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;

import java.io.Serializable;
import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFragmentDirections {
  /**
   * Created once when the class loads; every static method above forwards to this instance.
   */
  public static final Companion Companion = new Companion(null);

  // Static forms of the Companion's actions, the way Kotlin callers name them.
  public static NavDirections actionHomeToFetchLink(String link) {
    return Companion.actionHomeToFetchLink(link);
  }

  public static NavDirections actionHomeToTwitterHelp() {
    return Companion.actionHomeToTwitterHelp();
  }

  public static NavDirections actionHomeToLinks(boolean auto, String source, String sourceUrl,
      DownloadLink[] links, DownloadData download) {
    return Companion.actionHomeToLinks(auto, source, sourceUrl, links, download);
  }

  public static NavDirections actionHomeToRename(long downloadId, String downloadFilename,
      DownloadLink link, DownloadData download) {
    return Companion.actionHomeToRename(downloadId, downloadFilename, link, download);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public final NavDirections actionHomeToFetchLink(String link) {
      return new ActionHomeToFetchLink(link);
    }

    public final NavDirections actionHomeToTwitterHelp() {
      // The help action has no arguments, so the generic ActionOnlyNavDirections supplies an empty
      // argument bundle.
      return new ActionOnlyNavDirections(R.id.action_home_to_twitter_help);
    }

    public final NavDirections actionHomeToLinks(boolean auto, String source, String sourceUrl,
        DownloadLink[] links, DownloadData download) {
      return new ActionHomeToLinks(auto, source, sourceUrl, links, download);
    }

    // Applies the default arguments selected by the mask bits
    public static NavDirections actionHomeToLinks$default(Companion companion, boolean auto,
        String source, String sourceUrl, DownloadLink[] links, DownloadData download, int mask,
        Object marker) {
      // Bits 1, 2, 4, 8 and 16 default auto, source, sourceUrl, links and download, in that order.
      // For example, mask 24 (8+16) keeps the first three values and nulls links and download. The
      // marker is not read.
      return companion.actionHomeToLinks((mask & 1) != 0 ? false : auto, (mask & 2) != 0 ? null : source, (mask & 4) != 0 ? null : sourceUrl, (mask & 8) != 0 ? null : links, (mask & 16) != 0 ? null : download);
    }

    public final NavDirections actionHomeToRename(long downloadId, String downloadFilename, DownloadLink link,
        DownloadData download) {
      return new ActionHomeToRename(downloadId, downloadFilename, link, download);
    }

    // Applies the default arguments selected by the mask bits
    public static NavDirections actionHomeToRename$default(Companion companion, long downloadId,
        String downloadFilename, DownloadLink link, DownloadData download, int mask, Object marker) {
      // Bits 1 to 8 reset downloadId to 0 and null the filename, link and download. For example,
      // mask 1 resets only the id.
      return companion.actionHomeToRename((mask & 1) != 0 ? 0L : downloadId, (mask & 2) != 0 ? null : downloadFilename, (mask & 4) != 0 ? null : link, (mask & 8) != 0 ? null : download);
    }
  }

  private static final class ActionHomeToFetchLink implements NavDirections {
    private final String link;

    public ActionHomeToFetchLink() {
      // Mask 1 selects the default, so this creates an action with a null link.
      this(null, 1, null);
    }

    public ActionHomeToFetchLink(String link) {
      this.link = link;
    }

    public ActionHomeToFetchLink(String link, int mask, DefaultConstructorMarker defaultConstructorMarker) {
      this((mask & 1) != 0 ? null : link);
    }

    @Override
    public int getActionId() {
      return R.id.action_home_to_fetch_link;
    }

    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      // A null link is still written under the key, so the receiver finds the key present with a
      // null value.
      bundle.putString("link", this.link);
      return bundle;
    }

    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof ActionHomeToFetchLink)) return false;
      ActionHomeToFetchLink that = (ActionHomeToFetchLink)other;
      return Intrinsics.areEqual(this.link, that.link);
    }

    public int hashCode() {
      return this.link != null ? this.link.hashCode() : 0;
    }

    @Override
    public String toString() {
      return "ActionHomeToFetchLink(link=" + this.link + ")";
    }
  }

  private static final class ActionHomeToLinks implements NavDirections {
    private final boolean auto;

    private final String source;

    private final String sourceUrl;

    private final DownloadLink[] links;

    private final DownloadData download;

    public ActionHomeToLinks() {
      // Mask 31 is binary 11111, which sets all five bits, so every argument takes its default:
      // false and four nulls.
      this(false, null, null, null, null, 31, null);
    }

    public ActionHomeToLinks(boolean auto, String source, String sourceUrl, DownloadLink[] links,
        DownloadData download) {
      this.auto = auto;
      this.source = source;
      this.sourceUrl = sourceUrl;
      this.links = links;
      this.download = download;
    }

    public ActionHomeToLinks(boolean auto, String source, String sourceUrl, DownloadLink[] links,
        DownloadData download, int mask, DefaultConstructorMarker defaultConstructorMarker) {
      this((mask & 1) != 0 ? false : auto, (mask & 2) != 0 ? null : source, (mask & 4) != 0 ? null : sourceUrl, (mask & 8) != 0 ? null : links, (mask & 16) != 0 ? null : download);
    }

    @Override
    public int getActionId() {
      return R.id.action_home_to_links;
    }

    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      bundle.putBoolean("auto", this.auto);
      bundle.putString("source", this.source);
      bundle.putString("sourceUrl", this.sourceUrl);
      // The array is written as a Parcelable array under "links"; a null array is stored as a
      // present key with a null value.
      bundle.putParcelableArray("links", (Parcelable[])this.links);
      // Parcelable is tested before Serializable, so a class that implements both is written as
      // Parcelable. If it implements neither, the key is left out, and a reader that checks
      // containsKey falls back to null.
      if (Parcelable.class.isAssignableFrom(DownloadData.class)) {
        bundle.putParcelable("download", (Parcelable) (Object) this.download);
      } else if (Serializable.class.isAssignableFrom(DownloadData.class)) {
        bundle.putSerializable("download", (Serializable)this.download);
      }
      return bundle;
    }

    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof ActionHomeToLinks)) return false;
      ActionHomeToLinks that = (ActionHomeToLinks)other;
      // For the links array, Intrinsics.areEqual falls back to the array's own equals, which
      // compares references. Two actions holding separate arrays with the same contents are
      // therefore not equal.
      return this.auto == that.auto && Intrinsics.areEqual(this.source, that.source) && Intrinsics.areEqual(this.sourceUrl, that.sourceUrl) && Intrinsics.areEqual(this.links, that.links) && Intrinsics.areEqual(this.download, that.download);
    }

    public int hashCode() {
      int result = this.auto ? 1 : 0;
      result = 31 * result + (this.source != null ? this.source.hashCode() : 0);
      result = 31 * result + (this.sourceUrl != null ? this.sourceUrl.hashCode() : 0);
      // Hashes the array by its contents; equal references always produce equal contents, so equal
      // actions keep equal hashes.
      result = 31 * result + (this.links != null ? Arrays.hashCode((Object[])this.links) : 0);
      result = 31 * result + (this.download != null ? this.download.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      // Arrays.toString prints the elements rather than the array's identity.
      return "ActionHomeToLinks(auto=" + this.auto + ", source=" + this.source + ", sourceUrl=" + this.sourceUrl + ", links=" + Arrays.toString((Object[])this.links) + ", download=" + this.download + ")";
    }
  }

  private static final class ActionHomeToRename implements NavDirections {
    private final long downloadId;

    private final String downloadFilename;

    private final DownloadLink link;

    private final DownloadData download;

    public ActionHomeToRename() {
      // Mask 15 sets all four bits: id 0 and null filename, link and download.
      this(0L, null, null, null, 15, null);
    }

    public ActionHomeToRename(long downloadId, String downloadFilename, DownloadLink link,
        DownloadData download) {
      this.downloadId = downloadId;
      this.downloadFilename = downloadFilename;
      this.link = link;
      this.download = download;
    }

    public ActionHomeToRename(long downloadId, String downloadFilename, DownloadLink link,
        DownloadData download, int mask, DefaultConstructorMarker defaultConstructorMarker) {
      this((mask & 1) != 0 ? 0L : downloadId, (mask & 2) != 0 ? null : downloadFilename, (mask & 4) != 0 ? null : link, (mask & 8) != 0 ? null : download);
    }

    @Override
    public int getActionId() {
      return R.id.action_home_to_rename;
    }

    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      // The id is always written, even when it is 0, so fromBundle always finds this key.
      bundle.putLong("downloadId", this.downloadId);
      bundle.putString("downloadFilename", this.downloadFilename);
      // The link uses the same Parcelable-first choice as download below; a null value is stored
      // under a present key, which fromBundle then reads back as null.
      if (Parcelable.class.isAssignableFrom(DownloadLink.class)) {
        bundle.putParcelable("link", (Parcelable)this.link);
      } else if (Serializable.class.isAssignableFrom(DownloadLink.class)) {
        bundle.putSerializable("link", (Serializable)this.link);
      }
      if (Parcelable.class.isAssignableFrom(DownloadData.class)) {
        bundle.putParcelable("download", (Parcelable) (Object) this.download);
      } else if (Serializable.class.isAssignableFrom(DownloadData.class)) {
        bundle.putSerializable("download", (Serializable)this.download);
      }
      return bundle;
    }

    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof ActionHomeToRename)) return false;
      ActionHomeToRename that = (ActionHomeToRename)other;
      // All four fields take part, matching the fields used in hashCode.
      return this.downloadId == that.downloadId && Intrinsics.areEqual(this.downloadFilename, that.downloadFilename) && Intrinsics.areEqual(this.link, that.link) && Intrinsics.areEqual(this.download, that.download);
    }

    public int hashCode() {
      int result = Long.hashCode(this.downloadId);
      result = 31 * result + (this.downloadFilename != null ? this.downloadFilename.hashCode() : 0);
      result = 31 * result + (this.link != null ? this.link.hashCode() : 0);
      result = 31 * result + (this.download != null ? this.download.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeToRename(downloadId=" + this.downloadId + ", downloadFilename=" + this.downloadFilename + ", link=" + this.link + ", download=" + this.download + ")";
    }
  }
}
