package com.lormerix.tvdlite.di;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

import m.c0.c.p_2;
import m.c0.d.k_2;
import m.c0.d.l_2;

import com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameViewModel;
import com.lormerix.tvdlite.manager.DataManager;

/**
 * Builds a DownloadRenameViewModel from the scope on each lookup of its factory definition.
 */
final class RenameDialogFactory extends l_2<DownloadRenameViewModel> implements p_2<p.b.c.m.a, p.b.c.j.a, DownloadRenameViewModel> {
    public static final RenameDialogFactory INSTANCE = new RenameDialogFactory();

    RenameDialogFactory() {
        super(2);
    }

    @Override
    public final DownloadRenameViewModel f(p.b.c.m.a scope, p.b.c.j.a parameters) {
        k_2.c(scope, "$receiver");
        k_2.c(parameters, "it");
        // Needs Context, DataManager and the CoroutineScope qualified "coroutineScopeIO" to be
        // resolvable, or construction fails.
        return new DownloadRenameViewModel((Context) scope.g(m.c0.d.p_2.b(Context.class), null, null), (DataManager) scope.g(m.c0.d.p_2.b(DataManager.class), null, null), (CoroutineScope) scope.g(m.c0.d.p_2.b(CoroutineScope.class), p.b.c.k.b.b("coroutineScopeIO"), null));
    }
}
