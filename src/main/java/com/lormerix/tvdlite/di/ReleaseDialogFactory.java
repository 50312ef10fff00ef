package com.lormerix.tvdlite.di;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

import m.c0.c.p_2;
import m.c0.d.k_2;
import m.c0.d.l_2;

import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesViewModel;
import com.lormerix.tvdlite.manager.DataManager;

/**
 * Builds a ReleaseNotesViewModel from the scope on each lookup of its factory definition.
 */
final class ReleaseDialogFactory extends l_2<ReleaseNotesViewModel> implements p_2<p.b.c.m.a, p.b.c.j.a, ReleaseNotesViewModel> {
    public static final ReleaseDialogFactory INSTANCE = new ReleaseDialogFactory();

    ReleaseDialogFactory() {
        super(2);
    }

    @Override
    public final ReleaseNotesViewModel f(p.b.c.m.a scope, p.b.c.j.a parameters) {
        k_2.c(scope, "$receiver");
        k_2.c(parameters, "it");
        // Needs Context, DataManager and the CoroutineScope qualified "coroutineScopeIO" to be
        // resolvable, or construction fails.
        return new ReleaseNotesViewModel((Context) scope.g(m.c0.d.p_2.b(Context.class), null, null), (DataManager) scope.g(m.c0.d.p_2.b(DataManager.class), null, null), (CoroutineScope) scope.g(m.c0.d.p_2.b(CoroutineScope.class), p.b.c.k.b.b("coroutineScopeIO"), null));
    }
}
