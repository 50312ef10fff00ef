/*
 * Registers the network object graph in a Koin module: Gson, Cache, OkHttpClient, Retrofit and the
 * two Retrofit API interfaces, each as a single in the module's root scope. Each definition object
 * fetches its dependencies from the scope and hands them to its factory, so the chain runs Context
 * to Cache to OkHttpClient, then Gson plus OkHttpClient to Retrofit, then Retrofit to each API.
 * Because instances are built on first request, the order of registration here does not decide the
 * order of construction.
 */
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
import org.koin.core.definition.Callbacks;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.scope.ScopeDefinition;

import retrofit2.Retrofit;

final class NetworkModuleDefinitions extends Lambda implements Function1 {

    public static final NetworkModuleDefinitions INSTANCE = new NetworkModuleDefinitions();

    NetworkModuleDefinitions() {
        super(1);
    }

    /**
     * Every block repeats one pattern: take the definition object, the root scope and fresh
     * options, then save a BeanDefinition keyed by the Kotlin class of the produced type, with no
     * qualifier and no secondary types.
     */
    public final void configure(Module receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        GsonDefinition gsonDefinition = GsonDefinition.INSTANCE;
        ScopeDefinition scopeRegistry = receiver.getRootScope();
        // Both flags are false, as are the module's own, so the instance is not created at start
        // and the binding does not override an existing one.
        Options options = receiver.makeOptions(false, false);
        List secondaryTypes = CollectionsKt.emptyList();
        // Kind.Single means the lambda runs once and its result serves every later request for
        // Gson; the false argument to save means no forced override.
        scopeRegistry.save(new BeanDefinition<>(scopeRegistry, Reflection.getOrCreateKotlinClass(Gson.class), null, gsonDefinition, Kind.Single, secondaryTypes, options, new Properties(), new Callbacks()), false);

        CacheDefinition cacheDefinition = CacheDefinition.INSTANCE;
        ScopeDefinition scopeRegistry2 = receiver.getRootScope();
        Options options2 = receiver.makeOptions(false, false);
        List secondaryTypes2 = CollectionsKt.emptyList();
        // Cache needs a Context bound elsewhere; without it, resolving Cache or anything built on
        // it fails.
        scopeRegistry2.save(new BeanDefinition<>(scopeRegistry2, Reflection.getOrCreateKotlinClass(Cache.class), null, cacheDefinition, Kind.Single, secondaryTypes2, options2, new Properties(), new Callbacks()), false);

        OkHttpClientDefinition okHttpClientDefinition = OkHttpClientDefinition.INSTANCE;
        ScopeDefinition scopeRegistry3 = receiver.getRootScope();
        Options options3 = receiver.makeOptions(false, false);
        List secondaryTypes3 = CollectionsKt.emptyList();
        scopeRegistry3.save(new BeanDefinition<>(scopeRegistry3, Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, okHttpClientDefinition, Kind.Single, secondaryTypes3, options3, new Properties(), new Callbacks()), false);

        RetrofitDefinition retrofitDefinition = RetrofitDefinition.INSTANCE;
        ScopeDefinition scopeRegistry4 = receiver.getRootScope();
        Options options4 = receiver.makeOptions(false, false);
        List secondaryTypes4 = CollectionsKt.emptyList();
        scopeRegistry4.save(new BeanDefinition<>(scopeRegistry4, Reflection.getOrCreateKotlinClass(Retrofit.class), null, retrofitDefinition, Kind.Single, secondaryTypes4, options4, new Properties(), new Callbacks()), false);

        GifConverterApiDefinition gifConverterApiDefinition = GifConverterApiDefinition.INSTANCE;
        ScopeDefinition scopeRegistry5 = receiver.getRootScope();
        Options options5 = receiver.makeOptions(false, false);
        List secondaryTypes5 = CollectionsKt.emptyList();
        scopeRegistry5.save(new BeanDefinition<>(scopeRegistry5, Reflection.getOrCreateKotlinClass(GifConverterApi.class), null, gifConverterApiDefinition, Kind.Single, secondaryTypes5, options5, new Properties(), new Callbacks()), false);

        CheckoutApiDefinition checkoutApiDefinition = CheckoutApiDefinition.INSTANCE;
        ScopeDefinition scopeRegistry6 = receiver.getRootScope();
        Options options6 = receiver.makeOptions(false, false);
        List secondaryTypes6 = CollectionsKt.emptyList();
        scopeRegistry6.save(new BeanDefinition<>(scopeRegistry6, Reflection.getOrCreateKotlinClass(CheckoutApi.class), null, checkoutApiDefinition, Kind.Single, secondaryTypes6, options6, new Properties(), new Callbacks()), false);
    }

    @Override
    public Object invoke(Object o) {
        // Koin calls this with the module being declared; any other argument fails the cast, and
        // Unit is returned because Function1 must yield a value.
        configure((Module) o);
        return Unit.INSTANCE;
    }
}
