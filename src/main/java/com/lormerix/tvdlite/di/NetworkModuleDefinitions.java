package com.lormerix.tvdlite.di;

import com.google.gson.Gson;
import com.lormerix.tvdlite.app.data.remote.checkout.CheckoutApi;
import com.lormerix.tvdlite.app.data.remote.gif.GifConverterApi;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Definitions;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;
import org.koin.core.scope.ScopeDefinition;

import retrofit2.Retrofit;

/**
 * Koin module DSL body: registers each network object as a root-scope singleton keyed by its
 * class.
 */
final class NetworkModuleDefinitions extends Lambda implements Function1 {

    public static final NetworkModuleDefinitions INSTANCE = new NetworkModuleDefinitions();

    NetworkModuleDefinitions() {
        super(1);
    }

    /**
     * Every definition uses Kind.Single, so each type is built once on first lookup and then
     * shared by every caller. Each registration passes no qualifier and no secondary types, so a
     * lookup must ask for the exact class. Registering a second definition for the same class in
     * the root scope would clash with the first one. Dependencies are resolved lazily when a bean
     * is first requested, not at registration, so the order of these blocks does not matter. The
     * chain is Gson and Cache, then OkHttpClient, then Retrofit, then the two APIs. Cache needs an
     * Android Context, which must be registered elsewhere in the graph before anything here is
     * resolved.
     */
    public final void configure(Module receiver) {
        Intrinsics.c(receiver, "$receiver");
        // These factory references are never used below; the definitions reach the factories on
        // their own.
        GsonFactory gsonFactory = GsonFactory.INSTANCE;
        CacheFactory cacheFactory = CacheFactory.INSTANCE;
        OkHttpClientFactory okHttpClientFactory = OkHttpClientFactory.INSTANCE;
        RetrofitFactory retrofitFactory = RetrofitFactory.INSTANCE;
        GifConverterApiFactory gifConverterApiFactory = GifConverterApiFactory.INSTANCE;
        CheckoutApiFactory checkoutApiFactory = CheckoutApiFactory.INSTANCE;

        GsonDefinition gsonDefinition = GsonDefinition.INSTANCE;
        Definitions definitions = Definitions.INSTANCE;
        ScopeDefinition scopeRegistry = receiver.getRootScope();
        Options options = receiver.makeOptions(false, false);
        List secondaryTypes = CollectionsKt.emptyList();
        // Gson: no dependencies from the graph.
        ScopeDefinition.save$default(scopeRegistry, new BeanDefinition<>(scopeRegistry, Reflection.b(Gson.class), null, gsonDefinition, Kind.Single, secondaryTypes, options, null, null, 384, null), false, 2, null);

        CacheDefinition cacheDefinition = CacheDefinition.INSTANCE;
        Definitions definitions2 = Definitions.INSTANCE;
        ScopeDefinition scopeRegistry2 = receiver.getRootScope();
        Options options2 = receiver.makeOptions(false, false);
        List secondaryTypes2 = CollectionsKt.emptyList();
        // Cache: needs a Context from the graph.
        ScopeDefinition.save$default(scopeRegistry2, new BeanDefinition<>(scopeRegistry2, Reflection.b(Cache.class), null, cacheDefinition, Kind.Single, secondaryTypes2, options2, null, null, 384, null), false, 2, null);

        OkHttpClientDefinition okHttpClientDefinition = OkHttpClientDefinition.INSTANCE;
        Definitions definitions3 = Definitions.INSTANCE;
        ScopeDefinition scopeRegistry3 = receiver.getRootScope();
        Options options3 = receiver.makeOptions(false, false);
        List secondaryTypes3 = CollectionsKt.emptyList();
        // OkHttpClient: needs the Cache above.
        ScopeDefinition.save$default(scopeRegistry3, new BeanDefinition<>(scopeRegistry3, Reflection.b(OkHttpClient.class), null, okHttpClientDefinition, Kind.Single, secondaryTypes3, options3, null, null, 384, null), false, 2, null);

        RetrofitDefinition retrofitDefinition = RetrofitDefinition.INSTANCE;
        Definitions definitions4 = Definitions.INSTANCE;
        ScopeDefinition scopeRegistry4 = receiver.getRootScope();
        Options options4 = receiver.makeOptions(false, false);
        List secondaryTypes4 = CollectionsKt.emptyList();
        // Retrofit: needs both Gson and OkHttpClient.
        ScopeDefinition.save$default(scopeRegistry4, new BeanDefinition<>(scopeRegistry4, Reflection.b(Retrofit.class), null, retrofitDefinition, Kind.Single, secondaryTypes4, options4, null, null, 384, null), false, 2, null);

        GifConverterApiDefinition gifConverterApiDefinition = GifConverterApiDefinition.INSTANCE;
        Definitions definitions5 = Definitions.INSTANCE;
        ScopeDefinition scopeRegistry5 = receiver.getRootScope();
        Options options5 = receiver.makeOptions(false, false);
        List secondaryTypes5 = CollectionsKt.emptyList();
        // Both API services share the single Retrofit instance, and through it one client and one
        // cache.
        ScopeDefinition.save$default(scopeRegistry5, new BeanDefinition<>(scopeRegistry5, Reflection.b(GifConverterApi.class), null, gifConverterApiDefinition, Kind.Single, secondaryTypes5, options5, null, null, 384, null), false, 2, null);

        CheckoutApiDefinition checkoutApiDefinition = CheckoutApiDefinition.INSTANCE;
        Definitions definitions6 = Definitions.INSTANCE;
        ScopeDefinition scopeRegistry6 = receiver.getRootScope();
        Options options6 = receiver.makeOptions(false, false);
        List secondaryTypes6 = CollectionsKt.emptyList();
        ScopeDefinition.save$default(scopeRegistry6, new BeanDefinition<>(scopeRegistry6, Reflection.b(CheckoutApi.class), null, checkoutApiDefinition, Kind.Single, secondaryTypes6, options6, null, null, 384, null), false, 2, null);
    }

    @Override
    public Object invoke(Object o) {
        configure((Module) o);
        return Unit.INSTANCE;
    }
}
