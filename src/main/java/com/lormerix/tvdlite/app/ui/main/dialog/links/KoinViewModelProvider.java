/*
 * Resolves DownloadLinkViewModel from Koin for the given store owner when invoked, passing the
 * stored qualifier and parameters through. As the initializer of a lazy field, it looks the view
 * model up on first access and scopes it to the owner's view model store.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.links;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class KoinViewModelProvider extends Lambda implements Function0 {

    @Override
    public final ViewModel invoke() {
        return org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt.getViewModel(owner, Reflection.getOrCreateKotlinClass(DownloadLinkViewModel.class), qualifier, parameters);
    }

    final ViewModelStoreOwner owner;
    final org.koin.core.qualifier.Qualifier qualifier;
    final Function0 parameters;

    public KoinViewModelProvider(ViewModelStoreOwner owner, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        // Zero is the arity of this Kotlin function, matching Function0.
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
