package com.lormerix.tvdlite.di;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

import m.c0.c.p_2;
import m.c0.d.k_2;
import m.c0.d.l_2;

import com.lormerix.tvdlite.app.ui.main.dialog.links.DownloadLinkViewModel;
import com.lormerix.tvdlite.manager.DataManager;

/**
 * Builds a DownloadLinkViewModel from the scope on each lookup of its factory definition.
 */
final class LinksDialogFactory extends l_2<DownloadLinkViewModel> implements p_2<p.b.c.m.a, p.b.c.j.a, DownloadLinkViewModel> {
    public static final LinksDialogFactory INSTANCE = new LinksDialogFactory();

    LinksDialogFactory() {
        super(2);
    }

    @Override
    public final DownloadLinkViewModel f(p.b.c.m.a scope, p.b.c.j.a parameters) {
        k_2.c(scope, "$receiver");
        k_2.c(parameters, "it");
        // Needs Context, DataManager and the CoroutineScope qualified "coroutineScopeIO" to be
        // resolvable, or construction fails.
        return new DownloadLinkViewModel((Context) scope.g(m.c0.d.p_2.b(Context.class), null, null), (DataManager) scope.g(m.c0.d.p_2.b(DataManager.class), null, null), (CoroutineScope) scope.g(m.c0.d.p_2.b(CoroutineScope.class), p.b.c.k.b.b("coroutineScopeIO"), null));
    }
}
