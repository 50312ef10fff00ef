package com.lormerix.tvdlite.di;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

import m.c0.c.p_2;
import m.c0.d.k_2;
import m.c0.d.l_2;

import com.lormerix.tvdlite.app.ui.main.MainViewModel;
import com.lormerix.tvdlite.manager.DataManager;

/**
 * Builds a MainViewModel from the scope on each lookup; arity 2 matches the scope and parameters
 * arguments.
 */
final class MainViewModelFactory extends l_2<MainViewModel> implements p_2<p.b.c.m.a, p.b.c.j.a, MainViewModel> {
    public static final MainViewModelFactory INSTANCE = new MainViewModelFactory();

    MainViewModelFactory() {
        super(2);
    }

    @Override
    public final MainViewModel f(p.b.c.m.a scope, p.b.c.j.a parameters) {
        k_2.c(scope, "$receiver");
        k_2.c(parameters, "it");
        // Context and DataManager are resolved without a qualifier; the scope uses
        // "coroutineScopeIO".
        return new MainViewModel((Context) scope.g(m.c0.d.p_2.b(Context.class), null, null), (DataManager) scope.g(m.c0.d.p_2.b(DataManager.class), null, null), (CoroutineScope) scope.g(m.c0.d.p_2.b(CoroutineScope.class), p.b.c.k.b.b("coroutineScopeIO"), null));
    }
}
