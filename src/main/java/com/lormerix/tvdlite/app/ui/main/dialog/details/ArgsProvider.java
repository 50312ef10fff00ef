/*
 * Supplies the hosting fragment's arguments Bundle to NavArgsLazy the first time
 * DownloadDetailsDialog reads its arguments.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.details;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgsProvider extends Lambda<Bundle> implements Function0<Bundle> {
   final Fragment fragment;

   public ArgsProvider(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Bundle invoke() {
      // getArguments() returns null when the fragment was created without arguments.
      Bundle arguments = this.fragment.getArguments();
      // With no Bundle it throws IllegalStateException naming the fragment. An empty Bundle, by
      // contrast, passes and yields all-default arguments.
      if (arguments == null) {
         StringBuilder message = new StringBuilder();
         message.append("Fragment ");
         message.append(this.fragment);
         message.append(" has null arguments");
         throw new IllegalStateException(message.toString());
      } else {
         return arguments;
      }
   }
}
