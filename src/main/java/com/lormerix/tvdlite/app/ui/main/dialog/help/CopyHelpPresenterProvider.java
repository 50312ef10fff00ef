/*
 * Factory run by CopyHelpFragment's lazy presenter on first access; it asks Koin for a
 * HelpViewModel.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.help;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class CopyHelpPresenterProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    final ViewModelStoreOwner owner;
    /**
     * A null qualifier and null parameters select the default HelpViewModel definition with no
     * extra parameters.
     */
    final org.koin.core.qualifier.Qualifier qualifier;
    final kotlin.jvm.functions.Function0 parameters;

    public CopyHelpPresenterProvider(ViewModelStoreOwner owner, org.koin.core.qualifier.Qualifier qualifier, kotlin.jvm.functions.Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final ViewModel invoke() {
        return org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt.getViewModel(owner, Reflection.getOrCreateKotlinClass(HelpViewModel.class), qualifier, parameters);
    }
}
