package com.lormerix.tvdlite.di;

import android.content.Context;

import m.c0.c.p_2;
import m.c0.d.k_2;
import m.c0.d.l_2;

import com.lormerix.tvdlite.app.ui.main.dialog.help.HelpViewModel;
import com.lormerix.tvdlite.manager.DataManager;

/**
 * Builds a HelpViewModel from the scope on each lookup of its factory definition.
 */
final class HelpDialogFactory extends l_2<HelpViewModel> implements p_2<p.b.c.m.a, p.b.c.j.a, HelpViewModel> {
    public static final HelpDialogFactory INSTANCE = new HelpDialogFactory();

    HelpDialogFactory() {
        super(2);
    }

    @Override
    public final HelpViewModel f(p.b.c.m.a scope, p.b.c.j.a parameters) {
        k_2.c(scope, "$receiver");
        k_2.c(parameters, "it");
        // Unlike the other factories, this one resolves only Context and DataManager, with no
        // CoroutineScope.
        return new HelpViewModel((Context) scope.g(m.c0.d.p_2.b(Context.class), null, null), (DataManager) scope.g(m.c0.d.p_2.b(DataManager.class), null, null));
    }
}
