package com.lormerix.tvdlite.di;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

import m.c0.c.p_2;
import m.c0.d.k_2;
import m.c0.d.l_2;

import com.lormerix.tvdlite.app.ui.main.fragment.recent.RecentViewModel;
import com.lormerix.tvdlite.manager.DataManager;

/**
 * Builds a RecentViewModel from the scope on each lookup of its factory definition.
 */
final class RecentFragmentFactory extends l_2<RecentViewModel> implements p_2<p.b.c.m.a, p.b.c.j.a, RecentViewModel> {
    public static final RecentFragmentFactory INSTANCE = new RecentFragmentFactory();

    RecentFragmentFactory() {
        super(2);
    }

    @Override
    public final RecentViewModel f(p.b.c.m.a scope, p.b.c.j.a parameters) {
        k_2.c(scope, "$receiver");
        k_2.c(parameters, "it");
        // The CoroutineScope must be registered under the qualifier "coroutineScopeIO" for this
        // lookup to succeed.
        return new RecentViewModel((Context) scope.g(m.c0.d.p_2.b(Context.class), null, null), (DataManager) scope.g(m.c0.d.p_2.b(DataManager.class), null, null), (CoroutineScope) scope.g(m.c0.d.p_2.b(CoroutineScope.class), p.b.c.k.b.b("coroutineScopeIO"), null));
    }
}
