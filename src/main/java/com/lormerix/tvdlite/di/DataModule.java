package com.lormerix.tvdlite.di;

import android.content.Context;

import com.lormerix.tvdlite.app.data.local.db.AppDatabase;
import com.lormerix.tvdlite.app.data.local.db.DownloadDao;
import com.lormerix.tvdlite.app.data.local.db.DownloadDaoImpl;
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

import p.b.c.e.e_2;
import p.b.c.e.f_2;

/**
 * Declares the data-layer definitions. Each factory class below resolves its own dependencies by
 * type when it runs, so the order of registration in configure does not have to follow the
 * dependency order.
 */
public final class DataModule {

    /**
     * Needs a Context already registered in the container, because the Context lookup below is by
     * type with no qualifier.
     */
    static final class DatabaseFactory extends Lambda implements Function2<p.b.c.m.a, p.b.c.j.a, AppDatabase> {
        public static final DatabaseFactory INSTANCE = new DatabaseFactory();

        DatabaseFactory() {
            super(2);
        }

        @Override
        public final AppDatabase invoke(p.b.c.m.a factory, p.b.c.j.a it) {
            Intrinsics.checkNotNullParameter(factory, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");

            Object systemContext = factory.g(Reflection.b(Context.class), null, null);
            // The database name is passed to build exactly as written. Keep it as it is unless the
            // stored data is meant to be left behind.
            return AppDatabase.Companion.build((Context) systemContext, "social-meida-downloader-db");
        }
    }

    /**
     * Builds the settings store from the registered Context and a fixed preferences name. It is
     * registered under SettingsStore, so callers must ask for the interface, not this class.
     */
    static final class PreferencesFactory extends Lambda implements Function2<p.b.c.m.a, p.b.c.j.a, SharedPrefsSettingsStore> {
        public static final PreferencesFactory INSTANCE = new PreferencesFactory();

        PreferencesFactory() {
            super(2);
        }

        @Override
        public final SharedPrefsSettingsStore invoke(p.b.c.m.a single, p.b.c.j.a it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");

            Object systemContext = single.g(Reflection.b(Context.class), null, null);
            return new SharedPrefsSettingsStore((Context) systemContext, "social-media-downloader-prefs");
        }
    }

    /**
     * Needs AppDatabase to be resolvable; that definition is registered earlier in configure under
     * that same type.
     */
    static final class LocalDaoFactory extends Lambda implements Function2<p.b.c.m.a, p.b.c.j.a, DownloadDaoImpl> {
        public static final LocalDaoFactory INSTANCE = new LocalDaoFactory();

        LocalDaoFactory() {
            super(2);
        }

        @Override
        public final DownloadDaoImpl invoke(p.b.c.m.a factory, p.b.c.j.a it) {
            Intrinsics.checkNotNullParameter(factory, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");

            Object databaseScope = factory.g(Reflection.b(AppDatabase.class), null, null);
            return new DownloadDaoImpl((AppDatabase) databaseScope);
        }
    }

    /**
     * Despite the class name, this builds a VineLinkProvider, which configure registers under
     * VineLinkSource.
     */
    static final class CacheStoreFactory extends Lambda implements Function2<p.b.c.m.a, p.b.c.j.a, VineLinkProvider> {
        public static final CacheStoreFactory INSTANCE = new CacheStoreFactory();

        CacheStoreFactory() {
            super(2);
        }

        @Override
        public final VineLinkProvider invoke(p.b.c.m.a single, p.b.c.j.a it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            return new VineLinkProvider();
        }
    }

    /**
     * Despite the class name, this builds a FacebookInstagramExtractor, which configure registers
     * under MediaLinkResolver.
     */
    static final class HistoryStoreFactory extends Lambda implements Function2<p.b.c.m.a, p.b.c.j.a, FacebookInstagramExtractor> {
        public static final HistoryStoreFactory INSTANCE = new HistoryStoreFactory();

        HistoryStoreFactory() {
            super(2);
        }

        @Override
        public final FacebookInstagramExtractor invoke(p.b.c.m.a single, p.b.c.j.a it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            return new FacebookInstagramExtractor();
        }
    }

    /**
     * Needs a GifConverterApi definition. That definition is not registered in this module, so it
     * must come from another module loaded with this one, or the lookup fails at resolution time.
     */
    static final class GifConverterFactory extends Lambda implements Function2<p.b.c.m.a, p.b.c.j.a, GifRepositoryImpl> {
        public static final GifConverterFactory INSTANCE = new GifConverterFactory();

        GifConverterFactory() {
            super(2);
        }

        @Override
        public final GifRepositoryImpl invoke(p.b.c.m.a single, p.b.c.j.a it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            Object api = single.g(Reflection.b(GifConverterApi.class), null, null);
            return new GifRepositoryImpl((GifConverterApi) api);
        }
    }

    /**
     * Like the GIF repository, this needs a CheckoutApi definition supplied by a module other than
     * this one.
     */
    static final class CheckoutFactory extends Lambda implements Function2<p.b.c.m.a, p.b.c.j.a, CheckoutRepositoryImpl> {
        public static final CheckoutFactory INSTANCE = new CheckoutFactory();

        CheckoutFactory() {
            super(2);
        }

        @Override
        public final CheckoutRepositoryImpl invoke(p.b.c.m.a single, p.b.c.j.a it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            Object api = single.g(Reflection.b(CheckoutApi.class), null, null);
            return new CheckoutRepositoryImpl((CheckoutApi) api);
        }
    }

    /**
     * The root of this module's graph, resolving seven dependencies. Each one is looked up by the
     * interface type under which configure registers it: DownloadDao, SettingsStore,
     * VineLinkSource, GifRepository, CheckoutRepository and MediaLinkResolver. Context is the
     * exception and comes from outside. Changing any registered type in configure breaks this
     * lookup.
     */
    static final class DownloaderFactory extends Lambda implements Function2<p.b.c.m.a, p.b.c.j.a, AppDataManager> {
        public static final DownloaderFactory INSTANCE = new DownloaderFactory();

        DownloaderFactory() {
            super(2);
        }

        @Override
        public final AppDataManager invoke(p.b.c.m.a single, p.b.c.j.a it) {
            Intrinsics.checkNotNullParameter(single, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            Object systemContext = single.g(Reflection.b(Context.class), null, null);
            Object databaseScope = single.g(Reflection.b(DownloadDao.class), null, null);
            Object settingsStore = single.g(Reflection.b(SettingsStore.class), null, null);
            Object loadLinkProvider = single.g(Reflection.b(VineLinkSource.class), null, null);
            Object gifRepository = single.g(Reflection.b(GifRepository.class), null, null);
            Object checkoutRepository = single.g(Reflection.b(CheckoutRepository.class), null, null);
            Object downloadLinkParser = single.g(Reflection.b(MediaLinkResolver.class), null, null);
            // The constructor arguments are positional: their order must match the AppDataManager
            // constructor, not the order of the lookups above.
            return new AppDataManager((Context) systemContext, (DownloadDao) databaseScope, (SettingsStore) settingsStore,
                (VineLinkSource) loadLinkProvider, (GifRepository) gifRepository, (CheckoutRepository) checkoutRepository, (MediaLinkResolver) downloadLinkParser);
        }
    }

    /**
     * Registers eight definitions, each bound to an interface or base type rather than the
     * concrete class its factory returns. Lookups by the concrete class (for example
     * DownloadDaoImpl) therefore find nothing.
     */
    static final class DataModuleConfig extends Lambda implements Function1<p.b.c.i.a, Unit> {

        public static final DataModuleConfig INSTANCE = new DataModuleConfig();

        DataModuleConfig() {
            super(1);
        }

        /**
         * Every block repeats the same pattern: a factory, a type key, no qualifier, and an empty
         * list of extra types. A second definition with the same type and no qualifier would
         * collide with the first.
         */
        public final void configure(p.b.c.i.a module) {
            Intrinsics.checkNotNullParameter(module, "$receiver");

            DatabaseFactory databaseFactory = DatabaseFactory.INSTANCE;
            p.b.c.e.d definitions = p.b.c.e.d.a;
            p.b.c.m.c scope = module.b();
            f_2 options = module.d(false, false);
            e_2 secondaryTypes = e_2.Single;
            List emptyList = CollectionsKt.emptyList();
            // 384 marks the last two constructor arguments as defaults
            p.b.c.m.c.g(scope, new p.b.c.e.a(scope, Reflection.b(AppDatabase.class),
                null, databaseFactory, secondaryTypes, emptyList, options, null, null, 384, null), false, 2, null);

            // Bound to SettingsStore, which DownloaderFactory resolves.
            PreferencesFactory preferencesFactory = PreferencesFactory.INSTANCE;
            p.b.c.e.d definitions2 = p.b.c.e.d.a;
            p.b.c.m.c scope2 = module.b();
            f_2 options2 = module.d(false, false);
            e_2 secondaryTypes2 = e_2.Single;
            List emptyList2 = CollectionsKt.emptyList();
            p.b.c.m.c.g(scope2, new p.b.c.e.a(scope2, Reflection.b(SettingsStore.class),
                null, preferencesFactory, secondaryTypes2, emptyList2, options2, null, null, 384, null), false, 2, null);


            // Bound to DownloadDao, which DownloaderFactory asks for; LocalDaoFactory itself
            // depends on the AppDatabase entry above.
            LocalDaoFactory localDaoFactory = LocalDaoFactory.INSTANCE;
            p.b.c.e.d definitions3 = p.b.c.e.d.a;
            p.b.c.m.c scope3 = module.b();
            f_2 options3 = module.d(false, false);
            e_2 secondaryTypes3 = e_2.Single;
            List emptyList3 = CollectionsKt.emptyList();
            p.b.c.m.c.g(scope3, new p.b.c.e.a(scope3, Reflection.b(DownloadDao.class),
                null, localDaoFactory, secondaryTypes3, emptyList3, options3, null, null, 384, null), false, 2, null);

            // Bound to VineLinkSource, not to the VineLinkProvider the factory returns.
            CacheStoreFactory downloadStoreFactory = CacheStoreFactory.INSTANCE;
            p.b.c.e.d definitions4 = p.b.c.e.d.a;
            p.b.c.m.c scope4 = module.b();
            f_2 options4 = module.d(false, false);
            e_2 secondaryTypes4 = e_2.Single;
            List emptyList4 = CollectionsKt.emptyList();
            p.b.c.m.c.g(scope4, new p.b.c.e.a(scope4, Reflection.b(VineLinkSource.class),
                null, downloadStoreFactory, secondaryTypes4, emptyList4, options4, null, null, 384, null), false, 2, null);


            // Bound to MediaLinkResolver, not to the FacebookInstagramExtractor the factory
            // returns.
            HistoryStoreFactory downloadHistoryStore = HistoryStoreFactory.INSTANCE;
            p.b.c.e.d definitions5 = p.b.c.e.d.a;
            p.b.c.m.c scope5 = module.b();
            f_2 options5 = module.d(false, false);
            e_2 secondaryTypes5 = e_2.Single;
            List emptyList5 = CollectionsKt.emptyList();
            p.b.c.m.c.g(scope5, new p.b.c.e.a(scope5, Reflection.b(MediaLinkResolver.class),
                null, downloadHistoryStore, secondaryTypes5, emptyList5, options5, null, null, 384, null), false, 2, null);

            GifConverterFactory gifConverterFactory = GifConverterFactory.INSTANCE;
            p.b.c.e.d definitions6 = p.b.c.e.d.a;
            p.b.c.m.c scope6 = module.b();
            f_2 options6 = module.d(false, false);
            e_2 secondaryTypes6 = e_2.Single;
            List emptyList6 = CollectionsKt.emptyList();
            p.b.c.m.c.g(scope6, new p.b.c.e.a(scope6, Reflection.b(GifRepository.class),
                null, gifConverterFactory, secondaryTypes6, emptyList6, options6, null, null, 384, null), false, 2, null);


            CheckoutFactory checkoutFactory = CheckoutFactory.INSTANCE;
            p.b.c.e.d definitions7 = p.b.c.e.d.a;
            p.b.c.m.c scope7 = module.b();
            f_2 options7 = module.d(false, false);
            e_2 secondaryTypes7 = e_2.Single;
            List emptyList7 = CollectionsKt.emptyList();
            p.b.c.m.c.g(scope7, new p.b.c.e.a(scope7, Reflection.b(CheckoutRepository.class),
                null, checkoutFactory, secondaryTypes7, emptyList7, options7, null, null, 384, null), false, 2, null);


            // Bound to DataManager, so consumers get the AppDataManager through that type only.
            DownloaderFactory downloader = DownloaderFactory.INSTANCE;
            p.b.c.e.d definitions8 = p.b.c.e.d.a;
            p.b.c.m.c scope8 = module.b();
            f_2 options8 = module.d(false, false);
            e_2 secondaryTypes8 = e_2.Single;
            List emptyList8 = CollectionsKt.emptyList();
            p.b.c.m.c.g(scope8, new p.b.c.e.a(scope8, Reflection.b(DataManager.class),
                null, downloader, secondaryTypes8, emptyList8, options8, null, null, 384, null), false, 2, null);
        }

        @Override
        public Unit invoke(p.b.c.i.a module) {
            configure(module);
            return Unit.INSTANCE;
        }
    }

    private static final p.b.c.i.a dataModule = p.b.d.a.b(
        false,
        false,
        DataModuleConfig.INSTANCE,
        3,
        null);

    public static final p.b.c.i.a getDataModule() {
        return dataModule;
    }
}
