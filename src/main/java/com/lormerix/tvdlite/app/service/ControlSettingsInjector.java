/*
 * Lazy initializer that looks up SettingsStore in Koin's root scope each time invoke runs, passing
 * the stored qualifier and parameters. ClipboardControlService wraps it in a Lazy, so the lookup
 * happens once, on first use.
 */
package com.lormerix.tvdlite.app.service;

import com.lormerix.tvdlite.settings.SettingsStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.KoinComponent;
import org.koin.core.qualifier.Qualifier;

public final class ControlSettingsInjector extends Lambda<Object> implements Function0<Object> {

    public ControlSettingsInjector(KoinComponent receiver, Qualifier requestedQualifier, Function0 requestedParameters) {
        super(0);

        component = receiver;
        qualifier = requestedQualifier;
        parameters = requestedParameters;
    }

    @Override
    public final Object invoke() {
        // With the nulls that ClipboardControlService passes, Koin returns the unqualified
        // SettingsStore definition.
        return component.getKoin().get_scopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(SettingsStore.class), qualifier, parameters);
    }

    final KoinComponent component;
    final Qualifier qualifier;
    final Function0 parameters;
}
