package com.lormerix.tvdlite.di;

import m.c0.d.k_2;
import m.c0.d.l_2;
import m.c0.d.p_2;
import m.v;
import m.x.h_2;

import p.b.c.e.e_2;

import com.lormerix.tvdlite.app.ui.main.MainViewModel;
import com.lormerix.tvdlite.app.ui.main.dialog.alert.AppAlertViewModel;
import com.lormerix.tvdlite.app.ui.main.dialog.fetch.FetchLinkPresenter;
import com.lormerix.tvdlite.app.ui.main.dialog.help.HelpViewModel;
import com.lormerix.tvdlite.app.ui.main.dialog.install.InstallModuleViewModel;
import com.lormerix.tvdlite.app.ui.main.dialog.links.DownloadLinkViewModel;
import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesViewModel;
import com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameViewModel;
import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeViewModel;
import com.lormerix.tvdlite.app.ui.main.fragment.recent.RecentViewModel;
import com.lormerix.tvdlite.app.ui.main.fragment.settings.SettingsViewModel;
import com.lormerix.tvdlite.app.ui.player.PlayerViewModel;

/**
 * Function object that fills a module with one factory definition per view model; the library
 * calls i with the module being built.
 */
final class AppModuleDefinition extends l_2 implements m.c0.c.l_2 {
    public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

    AppModuleDefinition() {
        // Arity 1 matches the single module argument passed to i.
        super(1);
    }

    // Declares every view model as a factory definition in the module's root scope.
    public final void define(p.b.c.i.a module) {
        k_2.c(module, "$receiver");

        // Each block below follows the same four steps: pick the factory, take the module's root
        // scope, build a Factory-kind definition keyed by the view model class, then register it.
        // A new view model needs all four steps, or it cannot be resolved.
        MainViewModelFactory mainFactory = MainViewModelFactory.INSTANCE;
        p.b.c.e.d mainDefinitions = p.b.c.e.d.a;
        p.b.c.m.c mainScope = module.b();
        // Kind e_2.Factory means every lookup runs the factory again and returns a fresh view
        // model rather than a shared one.
        p.b.c.e.a mainDefinition = new p.b.c.e.a(mainScope, p_2.b(MainViewModel.class), null, mainFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        // Registration into the scope; without it the definition exists but lookups for
        // MainViewModel fail.
        p.b.c.m.c.g(mainScope, mainDefinition, false, 2, null);
        // Passes the finished definition to p.b.b.a.d.a.a after registration, so that step sees
        // the definition already in its scope.
        p.b.b.a.d.a.a(mainDefinition);

        PlayerViewModelFactory playerFactory = PlayerViewModelFactory.INSTANCE;
        p.b.c.e.d playerDefinitions = p.b.c.e.d.a;
        p.b.c.m.c playerScope = module.b();
        // PlayerViewModel gets a fresh instance per lookup, like every other definition here.
        p.b.c.e.a playerDefinition = new p.b.c.e.a(playerScope, p_2.b(PlayerViewModel.class), null, playerFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(playerScope, playerDefinition, false, 2, null);
        p.b.b.a.d.a.a(playerDefinition);

        HomeFragmentFactory homeFactory = HomeFragmentFactory.INSTANCE;
        p.b.c.e.d homeDefinitions = p.b.c.e.d.a;
        p.b.c.m.c homeScope = module.b();
        // Keyed by HomeViewModel.class; keys must stay unique per class because each entry here
        // has no qualifier.
        p.b.c.e.a homeDefinition = new p.b.c.e.a(homeScope, p_2.b(HomeViewModel.class), null, homeFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(homeScope, homeDefinition, false, 2, null);
        p.b.b.a.d.a.a(homeDefinition);

        RecentFragmentFactory recentFactory = RecentFragmentFactory.INSTANCE;
        p.b.c.e.d recentDefinitions = p.b.c.e.d.a;
        p.b.c.m.c recentScope = module.b();
        p.b.c.e.a recentDefinition = new p.b.c.e.a(recentScope, p_2.b(RecentViewModel.class), null, recentFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(recentScope, recentDefinition, false, 2, null);
        p.b.b.a.d.a.a(recentDefinition);

        RenameDialogFactory renameFactory = RenameDialogFactory.INSTANCE;
        p.b.c.e.d renameDefinitions = p.b.c.e.d.a;
        p.b.c.m.c renameScope = module.b();
        p.b.c.e.a renameDefinition = new p.b.c.e.a(renameScope, p_2.b(DownloadRenameViewModel.class), null, renameFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(renameScope, renameDefinition, false, 2, null);
        p.b.b.a.d.a.a(renameDefinition);

        LinksDialogFactory linksFactory = LinksDialogFactory.INSTANCE;
        p.b.c.e.d linksDefinitions = p.b.c.e.d.a;
        p.b.c.m.c linksScope = module.b();
        p.b.c.e.a linksDefinition = new p.b.c.e.a(linksScope, p_2.b(DownloadLinkViewModel.class), null, linksFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(linksScope, linksDefinition, false, 2, null);
        p.b.b.a.d.a.a(linksDefinition);

        SettingsFragmentFactory settingsFactory = SettingsFragmentFactory.INSTANCE;
        p.b.c.e.d settingsDefinitions = p.b.c.e.d.a;
        p.b.c.m.c settingsScope = module.b();
        p.b.c.e.a settingsDefinition = new p.b.c.e.a(settingsScope, p_2.b(SettingsViewModel.class), null, settingsFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(settingsScope, settingsDefinition, false, 2, null);
        p.b.b.a.d.a.a(settingsDefinition);

        ReleaseDialogFactory releaseFactory = ReleaseDialogFactory.INSTANCE;
        p.b.c.e.d releaseDefinitions = p.b.c.e.d.a;
        p.b.c.m.c releaseScope = module.b();
        p.b.c.e.a releaseDefinition = new p.b.c.e.a(releaseScope, p_2.b(ReleaseNotesViewModel.class), null, releaseFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(releaseScope, releaseDefinition, false, 2, null);
        p.b.b.a.d.a.a(releaseDefinition);

        HelpDialogFactory helpFactory = HelpDialogFactory.INSTANCE;
        p.b.c.e.d helpDefinitions = p.b.c.e.d.a;
        p.b.c.m.c helpScope = module.b();
        p.b.c.e.a helpDefinition = new p.b.c.e.a(helpScope, p_2.b(HelpViewModel.class), null, helpFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(helpScope, helpDefinition, false, 2, null);
        p.b.b.a.d.a.a(helpDefinition);

        FetchDialogFactory fetchFactory = FetchDialogFactory.INSTANCE;
        p.b.c.e.d fetchDefinitions = p.b.c.e.d.a;
        p.b.c.m.c fetchScope = module.b();
        // FetchLinkPresenter is registered the same way as the view models, so it also gets a new
        // instance on each lookup.
        p.b.c.e.a fetchDefinition = new p.b.c.e.a(fetchScope, p_2.b(FetchLinkPresenter.class), null, fetchFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(fetchScope, fetchDefinition, false, 2, null);
        p.b.b.a.d.a.a(fetchDefinition);

        InstallDialogFactory installFactory = InstallDialogFactory.INSTANCE;
        p.b.c.e.d installDefinitions = p.b.c.e.d.a;
        p.b.c.m.c installScope = module.b();
        p.b.c.e.a installDefinition = new p.b.c.e.a(installScope, p_2.b(InstallModuleViewModel.class), null, installFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(installScope, installDefinition, false, 2, null);
        p.b.b.a.d.a.a(installDefinition);

        AlertDialogFactory alertFactory = AlertDialogFactory.INSTANCE;
        p.b.c.e.d alertDefinitions = p.b.c.e.d.a;
        p.b.c.m.c alertScope = module.b();
        p.b.c.e.a alertDefinition = new p.b.c.e.a(alertScope, p_2.b(AppAlertViewModel.class), null, alertFactory, e_2.Factory, h_2.d(), p.b.c.i.a.e(module, false, false, 2, null), null, null, 384, null);
        p.b.c.m.c.g(alertScope, alertDefinition, false, 2, null);
        p.b.b.a.d.a.a(alertDefinition);
    }

    /**
     * Entry point the module builder calls; it forwards to define and returns the unit value
     * because the function type has no real result.
     */
    @Override
    public Object i(Object argument) {
        define((p.b.c.i.a) argument);
        return v.a;
    }
}
