package com.lormerix.tvdlite.di;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

import m.c0.c.p_2;
import m.c0.d.k_2;
import m.c0.d.l_2;

import com.lormerix.tvdlite.app.ui.main.dialog.fetch.FetchLinkPresenter;
import com.lormerix.tvdlite.manager.DataManager;

/**
 * Builds a FetchLinkPresenter from the scope each time the factory definition is resolved.
 */
final class FetchDialogFactory extends l_2<FetchLinkPresenter> implements p_2<p.b.c.m.a, p.b.c.j.a, FetchLinkPresenter> {
    public static final FetchDialogFactory INSTANCE = new FetchDialogFactory();

    FetchDialogFactory() {
        super(2);
    }

    @Override
    public final FetchLinkPresenter f(p.b.c.m.a scope, p.b.c.j.a parameters) {
        k_2.c(scope, "$receiver");
        k_2.c(parameters, "it");
        // The CoroutineScope is looked up by the qualifier "coroutineScopeIO"; a scope registered
        // under another name or without one will not match.
        return new FetchLinkPresenter((Context) scope.g(m.c0.d.p_2.b(Context.class), null, null), (DataManager) scope.g(m.c0.d.p_2.b(DataManager.class), null, null), (CoroutineScope) scope.g(m.c0.d.p_2.b(CoroutineScope.class), p.b.c.k.b.b("coroutineScopeIO"), null));
    }
}
