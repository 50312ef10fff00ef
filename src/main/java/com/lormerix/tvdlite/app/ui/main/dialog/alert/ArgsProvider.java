/*
 * Supplies the hosting fragment's arguments Bundle to NavArgsLazy when AppAlertDialog first reads
 * its arguments. It fails rather than returning null, so fromBundle never receives a null Bundle.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.alert;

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
      // getArguments() returns the fragment's arguments, which are null when the fragment was created without
      // any.
      Bundle arguments = this.fragment.getArguments();
      // A null Bundle throws IllegalStateException, and the message names the fragment through its
      // toString.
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
