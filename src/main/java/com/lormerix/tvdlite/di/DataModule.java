/*
 * Registers the app's data layer in a Koin module: a database, a settings store, the download DAO,
 * two link resolvers, the GIF and checkout repositories, and the DataManager that combines them.
 * Each factory is a stateless Function2 singleton that pulls its dependencies from the Scope it is
 * invoked on. DataModuleConfig.configure saves one single-kind definition per factory into the
 * module's root scope, keyed by an interface type rather than the concrete class. Resolution
 * happens only when a type is first requested, so the order of the save calls does not have to
 * follow the dependency order.
 */
package com.lormerix.tvdlite.di;

import android.content.Context;

import com.lormerix.tvdlite.app.data.local.db.AppDatabase;
import com.lormerix.tvdlite.app.data.local.db.dao.DownloadDao;
import com.lormerix.tvdlite.app.data.local.db.dao.DownloadDaoImpl;
import com.lormerix.tvdlite.app.data.remote.checkout.CheckoutApi;
import com.lormerix.tvdlite.app.data.remote.checkout.CheckoutRepository;
import com.lormerix.tvdlite.app.data.remote.checkout.CheckoutRepositoryImpl;
import com.lormerix.tvdlite.app.data.remote.gif.GifConverterApi;
import com.lormerix.tvdlite.app.data.remote.gif.GifRepository;
import com.lormerix.tvdlite.app.data.remote.gif.GifRepositoryImpl;
import com.lormerix.tvdlite.manager.AppDataManager;
import com.lormerix.tvdlite.manager.DataManager;
import com.lormerix.tvdlite.download.api.FacebookInstagramExtractor;
import com.lormerix.tvdlite.download.api.MediaLinkResolver;
import com.lormerix.tvdlite.download.vine.VineLinkProvider;
import com.lormerix.tvdlite.download.vine.VineLinkSource;
import com.lormerix.tvdlite.settings.SettingsStore;
import com.lormerix.tvdlite.settings.SharedPrefsSettingsStore;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Callbacks;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import org.koin.core.scope.ScopeDefinition;
import org.koin.dsl.ModuleKt;

public final class DataModule {

    /**
     * Builds the single AppDatabase instance. It needs a Context definition loaded into the same
     * container, because this module declares none. The receiver is named factory, but configure
     * registers it as Kind.Single, so the database is built once per container.
     */
    static final class DatabaseFactory extends Lambda<AppDatabase> implements Function2<Scope, DefinitionParameters, AppDatabase> {
        public static final DatabaseFactory INSTANCE = new DatabaseFactory();

        DatabaseFactory() {
            super(2);
        }

        @Override
        public final AppDatabase invoke(Scope factory, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(factory, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");

            // With a null qualifier and null parameters, get resolves the unqualified Context
            // definition. Resolution fails if no such definition is loaded.
            Object systemContext = factory.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            // The Object returned by get is cast to Context, so a definition of another type under
            // that key would fail here with a ClassCastException.
            return AppDatabase.Companion.build((Context) systemContext, "social-meida-downloader-db");
        }
    }

    /**
     * Wraps the resolved Context and a fixed preferences name in a SharedPrefsSettingsStore.
     * Configure registers it under SettingsStore, so callers must request the interface.
     */
    static final class PreferencesFactory extends Lambda<SharedPrefsSettingsStore> implements Function2<Scope, DefinitionParameters, SharedPrefsSettingsStore> {
        public static final PreferencesFactory INSTANCE = new PreferencesFactory();

        PreferencesFactory() {
            super(2);
        }

        @Override
        public final SharedPrefsSettingsStore invoke(Scope single, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");

            Object systemContext = single.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            return new SharedPrefsSettingsStore((Context) systemContext, "social-media-downloader-prefs");
        }
    }

    /**
     * Asking for AppDatabase here builds the database on first use if nothing has built it yet.
     * The secondary types list is empty, so the resulting object can be reached only as
     * DownloadDao, not as DownloadDaoImpl.
     */
    static final class LocalDaoFactory extends Lambda<DownloadDaoImpl> implements Function2<Scope, DefinitionParameters, DownloadDaoImpl> {
        public static final LocalDaoFactory INSTANCE = new LocalDaoFactory();

        LocalDaoFactory() {
            super(2);
        }

        @Override
        public final DownloadDaoImpl invoke(Scope factory, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(factory, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");

            Object databaseScope = factory.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null);
            return new DownloadDaoImpl((AppDatabase) databaseScope);
        }
    }

    /**
     * Builds a VineLinkProvider, which configure registers under VineLinkSource.
     */
    static final class VineLinkFactory extends Lambda<VineLinkProvider> implements Function2<Scope, DefinitionParameters, VineLinkProvider> {
        public static final VineLinkFactory INSTANCE = new VineLinkFactory();

        VineLinkFactory() {
            super(2);
        }

        @Override
        public final VineLinkProvider invoke(Scope single, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            // No dependencies are resolved, so creating this singleton never triggers construction
            // of any other definition.
            return new VineLinkProvider();
        }
    }

    /**
     * Builds a FacebookInstagramExtractor, which configure registers under MediaLinkResolver.
     */
    static final class FacebookInstagramFactory extends Lambda<FacebookInstagramExtractor> implements Function2<Scope, DefinitionParameters, FacebookInstagramExtractor> {
        public static final FacebookInstagramFactory INSTANCE = new FacebookInstagramFactory();

        FacebookInstagramFactory() {
            super(2);
        }

        @Override
        public final FacebookInstagramExtractor invoke(Scope single, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            // Like the link provider above, this is built with no container lookups.
            return new FacebookInstagramExtractor();
        }
    }

    /**
     * Requires a GifConverterApi definition in the same container, since this module declares
     * none. The repository is reachable only under GifRepository.
     */
    static final class GifConverterFactory extends Lambda<GifRepositoryImpl> implements Function2<Scope, DefinitionParameters, GifRepositoryImpl> {
        public static final GifConverterFactory INSTANCE = new GifConverterFactory();

        GifConverterFactory() {
            super(2);
        }

        @Override
        public final GifRepositoryImpl invoke(Scope single, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            Object api = single.get(Reflection.getOrCreateKotlinClass(GifConverterApi.class), null, null);
            return new GifRepositoryImpl((GifConverterApi) api);
        }
    }

    /**
     * Follows the same pattern as the GIF factory: it resolves CheckoutApi, which must be loaded
     * into the container, and is registered only under CheckoutRepository.
     */
    static final class CheckoutFactory extends Lambda<CheckoutRepositoryImpl> implements Function2<Scope, DefinitionParameters, CheckoutRepositoryImpl> {
        public static final CheckoutFactory INSTANCE = new CheckoutFactory();

        CheckoutFactory() {
            super(2);
        }

        @Override
        public final CheckoutRepositoryImpl invoke(Scope single, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            Object api = single.get(Reflection.getOrCreateKotlinClass(CheckoutApi.class), null, null);
            return new CheckoutRepositoryImpl((CheckoutApi) api);
        }
    }

    /**
     * Builds the DataManager by resolving seven dependencies in turn. The first DataManager
     * request builds any of them not yet created. For example, the DownloadDao lookup builds
     * AppDatabase before the DAO, then the settings store, the two link resolvers and both
     * repositories follow. A missing Context, GifConverterApi or CheckoutApi definition surfaces
     * here as a resolution failure for DataManager itself.
     */
    static final class DownloaderFactory extends Lambda<AppDataManager> implements Function2<Scope, DefinitionParameters, AppDataManager> {
        public static final DownloaderFactory INSTANCE = new DownloaderFactory();

        DownloaderFactory() {
            super(2);
        }

        @Override
        public final AppDataManager invoke(Scope single, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            Object systemContext = single.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            Object databaseScope = single.get(Reflection.getOrCreateKotlinClass(DownloadDao.class), null, null);
            Object settingsStore = single.get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
            // VineLinkSource is the key under which configure saved VineLinkProvider. Requesting
            // VineLinkProvider directly would not match, because no secondary types are declared.
            Object loadLinkProvider = single.get(Reflection.getOrCreateKotlinClass(VineLinkSource.class), null, null);
            Object gifRepository = single.get(Reflection.getOrCreateKotlinClass(GifRepository.class), null, null);
            Object checkoutRepository = single.get(Reflection.getOrCreateKotlinClass(CheckoutRepository.class), null, null);
            Object downloadLinkParser = single.get(Reflection.getOrCreateKotlinClass(MediaLinkResolver.class), null, null);
            // The arguments are positional and must follow AppDataManager's constructor order.
            // Each cast assumes that the definition under that key yields the interface type.
            return new AppDataManager((Context) systemContext, (DownloadDao) databaseScope, (SettingsStore) settingsStore,
                (VineLinkSource) loadLinkProvider, (GifRepository) gifRepository, (CheckoutRepository) checkoutRepository, (MediaLinkResolver) downloadLinkParser);
        }
    }

    /**
     * This lambda has a Module receiver. ModuleKt.module invokes it once, while DataModule is
     * initializing, to fill the module.
     */
    static final class DataModuleConfig extends Lambda<Unit> implements Function1<Module, Unit> {

        public static final DataModuleConfig INSTANCE = new DataModuleConfig();

        DataModuleConfig() {
            super(1);
        }

        public final void configure(Module module) {
            Intrinsics.checkNotNullParameter(module, "$receiver");

            // Each of the eight blocks below repeats one pattern: take the root scope, make fresh
            // options with both flags false, choose Kind.Single with no secondary types, and save
            // with forceOverride false. Because override is off everywhere, a second definition
            // for a type already saved in this root scope is rejected instead of replacing the
            // first.
            DatabaseFactory databaseFactory = DatabaseFactory.INSTANCE;
            ScopeDefinition scope = module.getRootScope();
            Options options = module.makeOptions(false, false);
            Kind kind = Kind.Single;
            List secondaryTypes = CollectionsKt.emptyList();
            // With a null qualifier the key is the type alone, so only one unqualified AppDatabase
            // definition can exist in the root scope.
            scope.save(new BeanDefinition<>(scope, Reflection.getOrCreateKotlinClass(AppDatabase.class),
                null, databaseFactory, kind, secondaryTypes, options, new Properties(), new Callbacks()), false);

            PreferencesFactory preferencesFactory = PreferencesFactory.INSTANCE;
            ScopeDefinition scope2 = module.getRootScope();
            Options options2 = module.makeOptions(false, false);
            Kind kind2 = Kind.Single;
            List secondaryTypes2 = CollectionsKt.emptyList();
            // The key is SettingsStore even though the factory produces SharedPrefsSettingsStore.
            // Lookups by the concrete class find nothing.
            scope2.save(new BeanDefinition<>(scope2, Reflection.getOrCreateKotlinClass(SettingsStore.class),
                null, preferencesFactory, kind2, secondaryTypes2, options2, new Properties(), new Callbacks()), false);


            LocalDaoFactory localDaoFactory = LocalDaoFactory.INSTANCE;
            ScopeDefinition scope3 = module.getRootScope();
            Options options3 = module.makeOptions(false, false);
            Kind kind3 = Kind.Single;
            List secondaryTypes3 = CollectionsKt.emptyList();
            scope3.save(new BeanDefinition<>(scope3, Reflection.getOrCreateKotlinClass(DownloadDao.class),
                null, localDaoFactory, kind3, secondaryTypes3, options3, new Properties(), new Callbacks()), false);

            VineLinkFactory vineLinkFactory = VineLinkFactory.INSTANCE;
            ScopeDefinition scope4 = module.getRootScope();
            Options options4 = module.makeOptions(false, false);
            Kind kind4 = Kind.Single;
            List secondaryTypes4 = CollectionsKt.emptyList();
            scope4.save(new BeanDefinition<>(scope4, Reflection.getOrCreateKotlinClass(VineLinkSource.class),
                null, vineLinkFactory, kind4, secondaryTypes4, options4, new Properties(), new Callbacks()), false);


            FacebookInstagramFactory facebookInstagramFactory = FacebookInstagramFactory.INSTANCE;
            ScopeDefinition scope5 = module.getRootScope();
            Options options5 = module.makeOptions(false, false);
            Kind kind5 = Kind.Single;
            List secondaryTypes5 = CollectionsKt.emptyList();
            // MediaLinkResolver is the only type this object is bound to. DownloaderFactory
            // requests it by exactly that type.
            scope5.save(new BeanDefinition<>(scope5, Reflection.getOrCreateKotlinClass(MediaLinkResolver.class),
                null, facebookInstagramFactory, kind5, secondaryTypes5, options5, new Properties(), new Callbacks()), false);

            GifConverterFactory gifConverterFactory = GifConverterFactory.INSTANCE;
            ScopeDefinition scope6 = module.getRootScope();
            Options options6 = module.makeOptions(false, false);
            Kind kind6 = Kind.Single;
            List secondaryTypes6 = CollectionsKt.emptyList();
            scope6.save(new BeanDefinition<>(scope6, Reflection.getOrCreateKotlinClass(GifRepository.class),
                null, gifConverterFactory, kind6, secondaryTypes6, options6, new Properties(), new Callbacks()), false);


            CheckoutFactory checkoutFactory = CheckoutFactory.INSTANCE;
            ScopeDefinition scope7 = module.getRootScope();
            Options options7 = module.makeOptions(false, false);
            Kind kind7 = Kind.Single;
            List secondaryTypes7 = CollectionsKt.emptyList();
            scope7.save(new BeanDefinition<>(scope7, Reflection.getOrCreateKotlinClass(CheckoutRepository.class),
                null, checkoutFactory, kind7, secondaryTypes7, options7, new Properties(), new Callbacks()), false);


            DownloaderFactory downloader = DownloaderFactory.INSTANCE;
            ScopeDefinition scope8 = module.getRootScope();
            Options options8 = module.makeOptions(false, false);
            Kind kind8 = Kind.Single;
            List secondaryTypes8 = CollectionsKt.emptyList();
            // The key is DataManager, not AppDataManager, so consumers must inject the interface
            // to reach this singleton.
            scope8.save(new BeanDefinition<>(scope8, Reflection.getOrCreateKotlinClass(DataManager.class),
                null, downloader, kind8, secondaryTypes8, options8, new Properties(), new Callbacks()), false);
        }

        @Override
        public Unit invoke(Module module) {
            // Returning Unit satisfies the Function1 signature that ModuleKt.module calls.
            configure(module);
            return Unit.INSTANCE;
        }
    }

    /**
     * This static initializer runs the configuration as soon as DataModule loads. Every call to
     * getDataModule returns this one, already populated Module instance.
     */
    private static final Module dataModule = ModuleKt.module(false, false, DataModuleConfig.INSTANCE);

    public static final Module getDataModule() {
        return dataModule;
    }
}
