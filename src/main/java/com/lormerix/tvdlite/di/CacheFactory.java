/*
 * Creates the OkHttp disk cache in the app's cache directory for a given Context.
 */
package com.lormerix.tvdlite.di;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.Cache;

final class CacheFactory extends Lambda<Cache> implements Function1<Context, Cache> {

    public static final CacheFactory INSTANCE = new CacheFactory();

    CacheFactory() {
        super(1);
    }

    @Override
    public final Cache invoke(Context context) {
        // A null Context throws here before getCacheDir is reached; OkHttp evicts older entries
        // once stored responses pass the size limit.
        Intrinsics.checkParameterIsNotNull(context, "context");
        // 1 GiB HTTP cache in the app's cache directory
        return new Cache(context.getCacheDir(), 1073741824L);
    }
}
