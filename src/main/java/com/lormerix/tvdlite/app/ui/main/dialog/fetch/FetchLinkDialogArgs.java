/*
 * Holds the optional "link" navigation argument of the fetch dialog, read from a Bundle by
 * fromBundle. A missing key gives a null link, and equality and hashing depend on the link alone.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.fetch;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FetchLinkDialogArgs implements NavArgs {
    public static final FetchLinkDialogArgs.Companion Companion = new FetchLinkDialogArgs.Companion((DefaultConstructorMarker)null);

    public static final FetchLinkDialogArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle4(bundle);
    }

    private final String link;

    public final String getLink() {
        return this.link;
    }

    public FetchLinkDialogArgs(String link) {
        this.link = link;
    }

    /**
     * Default-argument constructor: when bit 0 of mask is set, the given link is ignored and null
     * is used instead, so mask 1 gives null and mask 0 keeps the link.
     */
    public FetchLinkDialogArgs(String link, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : link);
    }

    public FetchLinkDialogArgs() {
        this((String)null, 1, (DefaultConstructorMarker)null);
    }

    @Override
    public boolean equals(Object other) {
        // The comparison is null-safe, so two instances whose links are both null are equal.
        return this != other
                ? (other instanceof FetchLinkDialogArgs
                ? Intrinsics.areEqual(this.link, ((FetchLinkDialogArgs)other).link)
                : false)
                : true;
    }

    @Override
    public int hashCode() {
        String value = this.link;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FetchLinkDialogArgs(link=" + this.link + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final FetchLinkDialogArgs fromBundle4(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The class loader is set before any value is read, so the bundle unparcels its
            // contents with this class's loader.
            bundle.setClassLoader(FetchLinkDialogArgs.class.getClassLoader());
            String link;
            // An absent key and a key whose value is null both give a null link.
            if (bundle.containsKey("link")) {
                link = bundle.getString("link");
            } else {
                link = null;
            }

            return new FetchLinkDialogArgs(link);
        }
    }
}
