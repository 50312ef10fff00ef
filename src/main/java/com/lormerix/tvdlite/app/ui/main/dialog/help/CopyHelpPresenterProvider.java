package com.lormerix.tvdlite.app.ui.main.dialog.help;

import androidx.lifecycle.c0;
import androidx.lifecycle.f0;

import m.c0.d.l_2;
import m.c0.d.p_2;

/**
 * Creates or looks up the HelpViewModel for the copy help page, from that page's own owner.
 */
public final class CopyHelpPresenterProvider extends l_2 implements m.c0.c.a {
    final f0 owner;
    final p.b.c.k.a qualifier;
    final m.c0.c.a parameters;

    public CopyHelpPresenterProvider(f0 owner, p.b.c.k.a qualifier, m.c0.c.a parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final c0 a() {
        return p.b.b.a.e.a.a.b(owner, p_2.b(HelpViewModel.class), qualifier, parameters);
    }
}
