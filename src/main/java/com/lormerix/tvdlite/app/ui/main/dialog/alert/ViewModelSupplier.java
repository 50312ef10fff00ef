/*
 * Produces AppAlertDialog's view model by asking Koin for an AppAlertViewModel. Koin scopes it to
 * the given ViewModelStoreOwner, so that owner gets the same instance while its store lives.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.alert;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ViewModelSupplier extends Lambda implements Function0 {
   final Function0 parameters;
   final org.koin.core.qualifier.Qualifier qualifier;
   final ViewModelStoreOwner owner;

   public ViewModelSupplier(ViewModelStoreOwner owner, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
      super(0);
      this.owner = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public final ViewModel invoke() {
      // qualifier and parameters are passed through unchanged; AppAlertDialog supplies null for
      // both.
      return org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt.getViewModel(this.owner, Reflection.getOrCreateKotlinClass(AppAlertViewModel.class), this.qualifier, this.parameters);
   }
}
