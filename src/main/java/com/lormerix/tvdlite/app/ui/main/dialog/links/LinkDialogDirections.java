/*
 * Builds the navigation directions for the rename action. Companion.actionLinksToRename wraps a
 * download id, file name, link and stored download in a private NavDirections value. The
 * navigation component reads the action id from that value and gets the arguments as a Bundle that
 * getArguments builds on demand. Value equality over all four fields lets two directions with the
 * same contents compare equal.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.links;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LinkDialogDirections {
    public static final Companion Companion = new Companion(null);

    /**
     * Private, so callers see only the NavDirections interface returned by the companion.
     */
    private static final class ActionLinksToRename implements NavDirections {
        private final long downloadId;
        private final String downloadFilename;
        private final DownloadLink link;
        private final DownloadData download;

        @Override
        public int getActionId() {
            return R.id.action_links_to_rename;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when it is the same instance, or when all four fields match, with two nulls
            // counting as equal.
            if (this != o) {
                if (o instanceof ActionLinksToRename) {
                    ActionLinksToRename other = (ActionLinksToRename) o;
                    if (this.downloadId == other.downloadId &&
                            Intrinsics.areEqual(this.downloadFilename, other.downloadFilename) &&
                            Intrinsics.areEqual(this.link, other.link) &&
                            Intrinsics.areEqual(this.download, other.download)) {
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
            // Each field is folded in with a multiplier of 31, and null counts as 0; for example,
            // id 1 with all-null fields gives 31, then 961, then 29791.
            int result = Long.hashCode(this.downloadId) * 31;
            String filename = this.downloadFilename;
            result = (result + (filename != null ? filename.hashCode() : 0)) * 31;
            DownloadLink link = this.link;
            result = (result + (link != null ? link.hashCode() : 0)) * 31;
            DownloadData download = this.download;
            return result + (download != null ? download.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ActionLinksToRename(downloadId=" + this.downloadId + ", " +
                    "downloadFilename=" + this.downloadFilename + ", " +
                    "link=" + this.link + ", " +
                    "download=" + this.download + ")";
        }

        public ActionLinksToRename(long downloadId,
                                   String downloadFilename,
                                   DownloadLink link,
                                   DownloadData download) {
            this.downloadId = downloadId;
            this.downloadFilename = downloadFilename;
            this.link = link;
            this.download = download;
        }

        // Bits of mask select which arguments take their default value
        public ActionLinksToRename(long downloadId, String downloadFilename, DownloadLink link,
                                   DownloadData download, int mask, DefaultConstructorMarker marker) {
            // Example: mask 5 sets bits 1 and 4, so downloadId becomes 0 and link becomes null,
            // while downloadFilename and download keep the given values.
            this((mask & 1) != 0 ? 0L : downloadId,
                    (mask & 2) != 0 ? null : downloadFilename,
                    (mask & 4) != 0 ? null : link,
                    (mask & 8) != 0 ? null : download);
        }

        public ActionLinksToRename() {
            // Mask 15 sets all four bits, so every argument takes its default: 0 and three nulls.
            this(0L, null, null, null, 15, null);
        }

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // The key strings decide where each value lands in the bundle; any reader must use the
            // same names.
            result.putLong("downloadId", this.downloadId);
            result.putString("downloadFilename", this.downloadFilename);
            // The type check runs at runtime. Parcelable is tried first, so a class implementing
            // both is stored as Parcelable, and a class implementing neither leaves its key out of
            // the bundle.
            if (Parcelable.class.isAssignableFrom(DownloadLink.class)) {
                result.putParcelable("link", (Parcelable) (Object) this.link);
            } else if (Serializable.class.isAssignableFrom(DownloadLink.class)) {
                result.putSerializable("link", (Serializable) (Object) this.link);
            }

            if (Parcelable.class.isAssignableFrom(DownloadData.class)) {
                result.putParcelable("download", (Parcelable) (Object) this.download);
            } else if (Serializable.class.isAssignableFrom(DownloadData.class)) {
                result.putSerializable("download", (Serializable) (Object) this.download);
            }

            return result;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the outer class uses it to create its one
         * Companion.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections actionLinksToRename(long downloadId,
                                                       String downloadFilename,
                                                       DownloadLink link,
                                                       DownloadData download) {
            // Returns the NavDirections interface type because the concrete class is private.
            return (new ActionLinksToRename(downloadId, downloadFilename, link, download));
        }
    }
}
