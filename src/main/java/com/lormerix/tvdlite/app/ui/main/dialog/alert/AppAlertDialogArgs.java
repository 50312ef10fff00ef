/*
 * Holds the alert dialog's eight navigation arguments as an immutable value and builds it from a
 * Bundle. NavArgsLazy finds the static fromBundle by reflection, and that method delegates to
 * Companion.fromBundle. Companion.fromBundle enforces the required title and message and fills
 * defaults for the rest. equals, hashCode and toString cover all eight fields, so two instances
 * read from identical Bundle contents compare equal.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.alert;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppAlertDialogArgs implements NavArgs {
   /**
    * Single holder of fromBundle. It is created through the marker constructor because the
    * no-argument constructor is private.
    */
   public static final AppAlertDialogArgs.Companion Companion = new AppAlertDialogArgs.Companion(null);
   private final boolean hasCancel;
   private final boolean hasNeutral;
   private final boolean hasNeverShow;
   private final String message;
   private final String neutralCaption;
   private final String okCaption;
   private final String sender;
   private final String title;

   /**
    * Stores the values as given, with no checks; only fromBundle rejects a null title or message.
    */
   public AppAlertDialogArgs(String title, String message, boolean hasCancel, boolean hasNeutral, boolean hasNeverShow, String sender, String okCaption, String neutralCaption) {
      this.title = title;
      this.message = message;
      this.hasCancel = hasCancel;
      this.hasNeutral = hasNeutral;
      this.hasNeverShow = hasNeverShow;
      this.sender = sender;
      this.okCaption = okCaption;
      this.neutralCaption = neutralCaption;
   }

   public static final AppAlertDialogArgs fromBundle(Bundle bundle) {
      return Companion.fromBundle(bundle);
   }

   public final boolean getHasCancel() {
      return this.hasCancel;
   }

   public final boolean getHasNeutral() {
      return this.hasNeutral;
   }

   public final boolean getHasNeverShow() {
      return this.hasNeverShow;
   }

   public final String getMessage() {
      return this.message;
   }

   public final String getNeutralCaption() {
      return this.neutralCaption;
   }

   public final String getOkCaption() {
      return this.okCaption;
   }

   public final String getSender() {
      return this.sender;
   }

   public final String getTitle() {
      return this.title;
   }

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if (this == other) {
         return true;
      } else {
         if (other instanceof AppAlertDialogArgs) {
            AppAlertDialogArgs args = (AppAlertDialogArgs)other;
            // Strings are compared null-safely with Intrinsics.areEqual and booleans with ==. The
            // && chain stops at the first differing field and falls through to result = false.
            if (Intrinsics.areEqual(this.title, args.title) && Intrinsics.areEqual(this.message, args.message) && this.hasCancel == args.hasCancel && this.hasNeutral == args.hasNeutral && this.hasNeverShow == args.hasNeverShow && Intrinsics.areEqual(this.sender, args.sender) && Intrinsics.areEqual(this.okCaption, args.okCaption) && Intrinsics.areEqual(this.neutralCaption, args.neutralCaption)) {
               return result;
            }
         }

         result = false;
      }

      return result;
   }

   @Override
   public int hashCode() {
      String title = this.title;
      // Folds the fields in constructor order with multiplier 31; a null string counts 0 and a
      // boolean counts 1 or 0. Example: all strings null, hasCancel true and the other booleans
      // false gives 0, 0, 31, 961, 29791, 923521, 28629151, so the hash is 28629151. Larger values
      // wrap in int arithmetic.
      int result = (title != null ? title.hashCode() : 0) * 31;
      String message = this.message;
      result = (result + (message != null ? message.hashCode() : 0)) * 31;
      result = (result + (this.hasCancel ? 1 : 0)) * 31;
      result = (result + (this.hasNeutral ? 1 : 0)) * 31;
      result = (result + (this.hasNeverShow ? 1 : 0)) * 31;
      String sender = this.sender;
      result = (result + (sender != null ? sender.hashCode() : 0)) * 31;
      String okCaption = this.okCaption;
      result = (result + (okCaption != null ? okCaption.hashCode() : 0)) * 31;
      String neutralCaption = this.neutralCaption;
      return result + (neutralCaption != null ? neutralCaption.hashCode() : 0);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("AppAlertDialogArgs(title=");
      builder.append(this.title);
      builder.append(", message=");
      builder.append(this.message);
      builder.append(", hasCancel=");
      builder.append(this.hasCancel);
      builder.append(", hasNeutral=");
      builder.append(this.hasNeutral);
      builder.append(", hasNeverShow=");
      builder.append(this.hasNeverShow);
      builder.append(", sender=");
      builder.append(this.sender);
      builder.append(", okCaption=");
      builder.append(this.okCaption);
      builder.append(", neutralCaption=");
      builder.append(this.neutralCaption);
      builder.append(")");
      return builder.toString();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final AppAlertDialogArgs fromBundle(Bundle bundle) {
         // The class loader is set so the Bundle can unparcel app classes; the String and boolean
         // values read here do not depend on it.
         bundle.setClassLoader(AppAlertDialogArgs.class.getClassLoader());
         String title;
         // title is required: an absent key or an explicit null throws IllegalArgumentException.
         // message below follows the same rule.
         if (bundle.containsKey("title")) {
            title = bundle.getString("title");
            if (title == null) {
               throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
         } else {
            throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
         }

         String message;
         if (bundle.containsKey("message")) {
            message = bundle.getString("message");
            if (message == null) {
               throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
            }
         } else {
            throw new IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue");
         }

         boolean hasCancel;
         if (bundle.containsKey("hasCancel")) {
            hasCancel = bundle.getBoolean("hasCancel");
         } else {
            // An absent hasCancel defaults to true, so cancel is on unless a caller turns it off.
            // hasNeutral and hasNeverShow default to false.
            hasCancel = true;
         }

         // hasNeverShow starts false and is overwritten only when its key exists, the same default
         // that hasNeutral gets explicitly.
         boolean hasNeverShow = false;
         boolean hasNeutral;
         if (bundle.containsKey("hasNeutral")) {
            hasNeutral = bundle.getBoolean("hasNeutral");
         } else {
            hasNeutral = false;
         }

         if (bundle.containsKey("hasNeverShow")) {
            hasNeverShow = bundle.getBoolean("hasNeverShow");
         }

         String sender;
         // sender, okCaption and neutralCaption fall back to null when absent. A key that is
         // present with a null value also yields null without error, unlike title and message.
         if (bundle.containsKey("sender")) {
            sender = bundle.getString("sender");
         } else {
            sender = null;
         }

         String okCaption;
         if (bundle.containsKey("okCaption")) {
            okCaption = bundle.getString("okCaption");
         } else {
            okCaption = null;
         }

         String neutralCaption;
         if (bundle.containsKey("neutralCaption")) {
            neutralCaption = bundle.getString("neutralCaption");
         } else {
            neutralCaption = null;
         }

         // The argument order must match the constructor: title, message, hasCancel, hasNeutral,
         // hasNeverShow, sender, okCaption, neutralCaption.
         return new AppAlertDialogArgs(title, message, hasCancel, hasNeutral, hasNeverShow, sender, okCaption, neutralCaption);
      }
   }
}
