/*
 * Registers twelve classes, FetchLinkPresenter among them, as view model factory definitions in a
 * Koin module. AppModule passes the shared INSTANCE to the module builder, which calls invoke, and
 * invoke forwards to define. Each block in define pairs one class with the singleton factory
 * object that constructs it. All twelve go to the module's root scope with no qualifier and no
 * secondary types, so each is found by its class alone.
 */
package com.lormerix.tvdlite.di;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.dsl.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Callbacks;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.scope.ScopeDefinition;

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
 * calls invoke with the module being built.
 */
final class AppModuleDefinition extends Lambda<Unit> implements Function1<Module, Unit> {
    /**
     * Single stateless instance, handed to the module builder by AppModule.
     */
    public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

    AppModuleDefinition() {
        // Arity 1 matches the single module argument passed to invoke.
        super(1);
    }

    // Declares every view model as a factory definition in the module's root scope.
    public final void define(Module module) {
        // Runs before anything is registered, so a null module throws with the module still
        // untouched.
        Intrinsics.checkParameterIsNotNull(module, "$receiver");

        // Each block repeats the same steps: take the factory singleton, take the root scope,
        // build the definition, save it, then mark it as a view model. A new view model needs a
        // whole new block with its own class and factory.
        MainViewModelFactory mainFactory = MainViewModelFactory.INSTANCE;
        // Every block takes its scope from getRootScope, so all twelve definitions sit in the
        // module's root scope.
        ScopeDefinition mainScope = module.getRootScope();
        // Kind.Factory means every lookup runs the factory again and returns a fresh view
        // model rather than a shared one.
        BeanDefinition<?> mainDefinition = new BeanDefinition<>(mainScope, Reflection.getOrCreateKotlinClass(MainViewModel.class), null, mainFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        // The second argument false forces no override, and the options from makeOptions(false,
        // false) ask for neither override nor creation at start.
        mainScope.save(mainDefinition, false);
        // Passes the finished definition to setIsViewModel after registration, so that step sees
        // the definition already in its scope.
        ModuleExtKt.setIsViewModel(mainDefinition);

        // Same steps as the main block, keyed by PlayerViewModel.
        PlayerViewModelFactory playerFactory = PlayerViewModelFactory.INSTANCE;
        ScopeDefinition playerScope = module.getRootScope();
        // Arguments in order: scope, class key, null qualifier, factory, Factory kind, empty
        // secondary types, options, empty properties, empty callbacks; every block passes the same
        // pattern.
        BeanDefinition<?> playerDefinition = new BeanDefinition<>(playerScope, Reflection.getOrCreateKotlinClass(PlayerViewModel.class), null, playerFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        playerScope.save(playerDefinition, false);
        ModuleExtKt.setIsViewModel(playerDefinition);

        // HomeViewModel is built by HomeFragmentFactory despite that factory's name.
        HomeFragmentFactory homeFactory = HomeFragmentFactory.INSTANCE;
        ScopeDefinition homeScope = module.getRootScope();
        BeanDefinition<?> homeDefinition = new BeanDefinition<>(homeScope, Reflection.getOrCreateKotlinClass(HomeViewModel.class), null, homeFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        homeScope.save(homeDefinition, false);
        ModuleExtKt.setIsViewModel(homeDefinition);

        // RecentViewModel pairs with RecentFragmentFactory in the same way.
        RecentFragmentFactory recentFactory = RecentFragmentFactory.INSTANCE;
        ScopeDefinition recentScope = module.getRootScope();
        BeanDefinition<?> recentDefinition = new BeanDefinition<>(recentScope, Reflection.getOrCreateKotlinClass(RecentViewModel.class), null, recentFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        recentScope.save(recentDefinition, false);
        ModuleExtKt.setIsViewModel(recentDefinition);

        // DownloadRenameViewModel pairs with RenameDialogFactory.
        RenameDialogFactory renameFactory = RenameDialogFactory.INSTANCE;
        ScopeDefinition renameScope = module.getRootScope();
        BeanDefinition<?> renameDefinition = new BeanDefinition<>(renameScope, Reflection.getOrCreateKotlinClass(DownloadRenameViewModel.class), null, renameFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        renameScope.save(renameDefinition, false);
        ModuleExtKt.setIsViewModel(renameDefinition);

        // DownloadLinkViewModel pairs with LinksDialogFactory.
        LinksDialogFactory linksFactory = LinksDialogFactory.INSTANCE;
        ScopeDefinition linksScope = module.getRootScope();
        BeanDefinition<?> linksDefinition = new BeanDefinition<>(linksScope, Reflection.getOrCreateKotlinClass(DownloadLinkViewModel.class), null, linksFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        linksScope.save(linksDefinition, false);
        ModuleExtKt.setIsViewModel(linksDefinition);

        // SettingsViewModel pairs with SettingsFragmentFactory.
        SettingsFragmentFactory settingsFactory = SettingsFragmentFactory.INSTANCE;
        ScopeDefinition settingsScope = module.getRootScope();
        BeanDefinition<?> settingsDefinition = new BeanDefinition<>(settingsScope, Reflection.getOrCreateKotlinClass(SettingsViewModel.class), null, settingsFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        settingsScope.save(settingsDefinition, false);
        ModuleExtKt.setIsViewModel(settingsDefinition);

        // ReleaseNotesViewModel pairs with ReleaseDialogFactory.
        ReleaseDialogFactory releaseFactory = ReleaseDialogFactory.INSTANCE;
        ScopeDefinition releaseScope = module.getRootScope();
        BeanDefinition<?> releaseDefinition = new BeanDefinition<>(releaseScope, Reflection.getOrCreateKotlinClass(ReleaseNotesViewModel.class), null, releaseFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        releaseScope.save(releaseDefinition, false);
        ModuleExtKt.setIsViewModel(releaseDefinition);

        // HelpViewModel is registered the same way, though its factory resolves only Context and
        // DataManager.
        HelpDialogFactory helpFactory = HelpDialogFactory.INSTANCE;
        ScopeDefinition helpScope = module.getRootScope();
        BeanDefinition<?> helpDefinition = new BeanDefinition<>(helpScope, Reflection.getOrCreateKotlinClass(HelpViewModel.class), null, helpFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        helpScope.save(helpDefinition, false);
        ModuleExtKt.setIsViewModel(helpDefinition);

        // FetchLinkPresenter is saved and marked exactly like the view models, with
        // FetchDialogFactory as its factory.
        FetchDialogFactory fetchFactory = FetchDialogFactory.INSTANCE;
        ScopeDefinition fetchScope = module.getRootScope();
        BeanDefinition<?> fetchDefinition = new BeanDefinition<>(fetchScope, Reflection.getOrCreateKotlinClass(FetchLinkPresenter.class), null, fetchFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        fetchScope.save(fetchDefinition, false);
        ModuleExtKt.setIsViewModel(fetchDefinition);

        // InstallModuleViewModel pairs with InstallDialogFactory.
        InstallDialogFactory installFactory = InstallDialogFactory.INSTANCE;
        ScopeDefinition installScope = module.getRootScope();
        BeanDefinition<?> installDefinition = new BeanDefinition<>(installScope, Reflection.getOrCreateKotlinClass(InstallModuleViewModel.class), null, installFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        installScope.save(installDefinition, false);
        ModuleExtKt.setIsViewModel(installDefinition);

        // Each block registers a different class, so the block order does not make one definition
        // replace another.
        AlertDialogFactory alertFactory = AlertDialogFactory.INSTANCE;
        ScopeDefinition alertScope = module.getRootScope();
        BeanDefinition<?> alertDefinition = new BeanDefinition<>(alertScope, Reflection.getOrCreateKotlinClass(AppAlertViewModel.class), null, alertFactory, Kind.Factory, CollectionsKt.emptyList(), module.makeOptions(false, false), new Properties(), new Callbacks());
        alertScope.save(alertDefinition, false);
        ModuleExtKt.setIsViewModel(alertDefinition);
    }

    /**
     * Satisfies Kotlin's Function1 shape: the builder calls this with the module under
     * construction.
     */
    @Override
    public Unit invoke(Module argument) {
        define(argument);
        // The Unit result carries no value; all work happens in define.
        return Unit.INSTANCE;
    }
}
