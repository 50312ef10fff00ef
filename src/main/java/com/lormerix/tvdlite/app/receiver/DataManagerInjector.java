package com.lormerix.tvdlite.app.receiver;

import com.lormerix.tvdlite.manager.DataManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.KoinComponent;
import org.koin.core.qualifier.Qualifier;

/**
 * Lazy initializer that looks up DataManager from the container this receiver belongs to.
 */
public final class DataManagerInjector extends Lambda<Object> implements Function0<Object> {

    /**
     * The qualifier and parameters are kept as given and passed unchanged on every invoke.
     */
    public DataManagerInjector(KoinComponent receiver, Qualifier requestedQualifier, Function0 requestedParameters) {
        // Arity 0, as a Function0.
        super(0);

        component = receiver;
        qualifier = requestedQualifier;
        parameters = requestedParameters;
    }

    /**
     * The lookup uses the root scope, and DataManager.class must be the type the binding is
     * declared under.
     */
    @Override
    public final Object invoke() {
        // Resolution happens at call time, so the container must be started before settings are
        // first read.
        // Null qualifier and parameters mean the default DataManager binding.
        return component.getKoin().get_scopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(DataManager.class), qualifier, parameters);
    }

    final KoinComponent component;
    final Qualifier qualifier;
    final Function0 parameters;
}
