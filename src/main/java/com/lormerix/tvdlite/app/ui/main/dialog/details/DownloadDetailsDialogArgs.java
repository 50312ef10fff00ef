/*
 * Carries the details dialog's three optional navigation arguments and converts them to and from a
 * Bundle under the keys downloadId, downloadFilename and download. toBundle and fromBundle use the
 * same keys, so a round trip restores equal values when DownloadData is Parcelable or
 * Serializable. Every field has a default, so a Bundle with none of the keys yields id 0 and two
 * nulls.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.details;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.lormerix.tvdlite.app.data.model.db.DownloadData;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadDetailsDialogArgs implements NavArgs {
   public static final DownloadDetailsDialogArgs.Companion Companion = new DownloadDetailsDialogArgs.Companion(null);
   private final DownloadData download;
   private final long downloadId;
   private final String downloadFilename;

   public DownloadDetailsDialogArgs() {
      // Mask 7 sets all three bits, so the delegating constructor replaces every passed value with
      // its default.
      this(0L, null, null, 7, null);
   }

   public DownloadDetailsDialogArgs(long downloadId, String downloadFilename, DownloadData download) {
      this.downloadId = downloadId;
      this.downloadFilename = downloadFilename;
      this.download = download;
   }

   public DownloadDetailsDialogArgs(long downloadId, String downloadFilename, DownloadData download, int mask, DefaultConstructorMarker marker) {
      // Each set mask bit replaces its argument with the default: bit 1 gives id 0, bit 2 a null
      // filename and bit 4 a null download. Example: mask 6 keeps downloadId and nulls the other
      // two.
      this((mask & 1) != 0 ? 0L : downloadId, (mask & 2) != 0 ? null : downloadFilename, (mask & 4) != 0 ? null : download);
   }

   public static final DownloadDetailsDialogArgs fromBundle(Bundle bundle) {
      return Companion.fromBundle(bundle);
   }

   public final DownloadData getDownload() {
      return this.download;
   }

   public final Bundle toBundle() {
      Bundle bundle = new Bundle();
      bundle.putLong("downloadId", this.downloadId);
      bundle.putString("downloadFilename", this.downloadFilename);
      // download is stored as a Parcelable when DownloadData implements Parcelable, otherwise as a
      // Serializable. If it implements neither, the key is left out of the Bundle.
      if (Parcelable.class.isAssignableFrom(DownloadData.class)) {
         bundle.putParcelable("download", (Parcelable)(Object)this.download);
      } else if (Serializable.class.isAssignableFrom(DownloadData.class)) {
         bundle.putSerializable("download", (Serializable)(Object)this.download);
      }

      return bundle;
   }

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (other instanceof DownloadDetailsDialogArgs) {
            DownloadDetailsDialogArgs args = (DownloadDetailsDialogArgs)other;
            if (this.downloadId != args.downloadId || !Intrinsics.areEqual(this.downloadFilename, args.downloadFilename) || !Intrinsics.areEqual(this.download, args.download)) {
               result = false;
            }
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      // Example: id 1 with a null filename and null download gives 1*31=31, then (31+0)*31=961,
      // then 961+0=961.
      int result = Long.hashCode(this.downloadId) * 31;
      String downloadFilename = this.downloadFilename;
      result = (result + (downloadFilename != null ? downloadFilename.hashCode() : 0)) * 31;
      DownloadData download = this.download;
      return result + (download != null ? download.hashCode() : 0);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("DownloadDetailsDialogArgs(downloadId=");
      builder.append(this.downloadId);
      builder.append(", downloadFilename=");
      builder.append(this.downloadFilename);
      builder.append(", download=");
      builder.append(this.download);
      builder.append(")");
      return builder.toString();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final DownloadDetailsDialogArgs fromBundle(Bundle bundle) {
         // Setting the class loader lets a Parcelable or Serializable DownloadData be unparcelled
         // with the app's classes.
         bundle.setClassLoader(DownloadDetailsDialogArgs.class.getClassLoader());
         String downloadFilename = null;
         long downloadId;
         if (bundle.containsKey("downloadId")) {
            downloadId = bundle.getLong("downloadId");
         } else {
            downloadId = 0L;
         }

         if (bundle.containsKey("downloadFilename")) {
            downloadFilename = bundle.getString("downloadFilename");
         }

         DownloadData download;
         if (bundle.containsKey("download")) {
            // A present download key throws UnsupportedOperationException when DownloadData is
            // neither Parcelable nor Serializable, before any value is read.
            if (!Parcelable.class.isAssignableFrom(DownloadData.class) && !Serializable.class.isAssignableFrom(DownloadData.class)) {
               StringBuilder message = new StringBuilder();
               message.append(DownloadData.class.getName());
               message.append(" must implement Parcelable or Serializable or must be an Enum.");
               throw new UnsupportedOperationException(message.toString());
            }

            // Bundle.get returns the stored object, which is cast back to DownloadData. A key
            // present with a null value yields a null download.
            download = (DownloadData)bundle.get("download");
         } else {
            download = null;
         }

         return new DownloadDetailsDialogArgs(downloadId, downloadFilename, download);
      }
   }
}
