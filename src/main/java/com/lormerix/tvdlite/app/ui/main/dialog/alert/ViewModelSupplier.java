package com.lormerix.tvdlite.app.ui.main.dialog.alert;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.f0;

import m.c0.c.Function0;
import m.c0.d.Lambda;
import m.c0.d.Reflection;

/**
 * Resolves AppAlertViewModel for the given owner through the dependency container, with an
 * optional qualifier and parameters.
 */
public final class ViewModelSupplier extends Lambda implements Function0 {
   final Function0 $parameters;
   final p.b.c.k.a $qualifier;
   final f0 $this_sharedViewModel;

   public ViewModelSupplier(f0 owner, p.b.c.k.a qualifier, Function0 parameters) {
      super(0);
      this.$this_sharedViewModel = owner;
      this.$qualifier = qualifier;
      this.$parameters = parameters;
   }

   @Override
   public final ViewModel a() {
      // Called only on the first lazy access; later reads reuse the result held by the Lazy.
      return p.b.b.a.e.a.a.b(this.$this_sharedViewModel, Reflection.b(AppAlertViewModel.class), this.$qualifier, this.$parameters);
   }
}
