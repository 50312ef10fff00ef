/*
 * Factory handed to the lazy presenter of FetchLinkDialog and run on first access.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.fetch;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class FetchLinkPresenterProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * A null qualifier and null parameters ask Koin for the default FetchLinkPresenter definition
     * with no extra parameters.
     */
    final ViewModelStoreOwner owner;
    final org.koin.core.qualifier.Qualifier qualifier;
    final kotlin.jvm.functions.Function0 parameters;

    public FetchLinkPresenterProvider(ViewModelStoreOwner owner, org.koin.core.qualifier.Qualifier qualifier, kotlin.jvm.functions.Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final ViewModel invoke() {
        return org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt.getViewModel(owner, Reflection.getOrCreateKotlinClass(FetchLinkPresenter.class), qualifier, parameters);
    }
}
