/*
 * A no-argument function that asks Koin for the ReleaseNotesViewModel of a ViewModelStoreOwner,
 * with an optional qualifier and parameter supplier. The dialog wraps it in a lazy, so resolution
 * happens on first access. Koin's getViewModel returns the instance already held in the owner's
 * store, or creates one.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.release;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ReleaseNotesViewModelProvider extends Lambda implements Function0 {
    final ViewModelStoreOwner owner;
    final org.koin.core.qualifier.Qualifier qualifier;
    final Function0 parameters;

    @Override
    public final ViewModel invoke() {
        return org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt.getViewModel(owner, Reflection.getOrCreateKotlinClass(ReleaseNotesViewModel.class), this.qualifier,
                this.parameters);
    }

    public ReleaseNotesViewModelProvider(ViewModelStoreOwner owner, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
