/*
 * Builds the OkHttpClient behind Retrofit, putting the disk cache, equal timeouts and the
 * Tls12SocketFactory hook on one builder before the client is created.
 */
package com.lormerix.tvdlite.di;

import com.lormerix.tvdlite.app.util.Tls12SocketFactory;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

final class OkHttpClientFactory extends Lambda<OkHttpClient> implements Function1<Cache, OkHttpClient> {

    public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    OkHttpClientFactory() {
        super(1);
    }

    @Override
    public final OkHttpClient invoke(Cache cache) {
        Intrinsics.checkParameterIsNotNull(cache, "cache");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.cache(cache);
        // Connect, read and write each allow 60 seconds; for example, a read that waits more than
        // 60 seconds for the next bytes fails with a timeout.
        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
        // Runs on the builder before build(), so whatever it sets becomes part of the client.
        Tls12SocketFactory.Companion.enableTls12(clientBuilder);
        OkHttpClient client = clientBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(client, "client.build()");
        return client;
    }
}
