/*
 * Holds the single navigation argument of the release notes dialog, a flag stored under the bundle
 * key isNeverShowChk. fromBundle and toBundle convert it to and from a Bundle, and equality,
 * hashing and toString go by that flag alone. When the flag is not given it defaults to true,
 * whether through the no-argument constructor or through a bundle without the key.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.release;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReleaseNotesDialogArgs implements NavArgs {
    public static final Companion Companion = new Companion(null);
    private final boolean neverShowChk;

    /**
     * Static entry point that forwards to the companion.
     */
    public static final ReleaseNotesDialogArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public final boolean getNeverShowChk() {
        return this.neverShowChk;
    }

    public final Bundle toBundle() {
        Bundle result = new Bundle();
        result.putBoolean("isNeverShowChk", this.neverShowChk);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ReleaseNotesDialogArgs) {
                ReleaseNotesDialogArgs other = (ReleaseNotesDialogArgs) o;
                if (this.neverShowChk == other.neverShowChk) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        boolean value = this.neverShowChk;
        if (value)
            value = true;
        // Hashes true to 1 and false to 0.
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return "ReleaseNotesDialogArgs(isNeverShowChk=" + this.neverShowChk + ")";
    }

    public ReleaseNotesDialogArgs(boolean neverShowChk) {
        this.neverShowChk = neverShowChk;
    }

    // Bit 1 of mask makes the flag default to true
    public ReleaseNotesDialogArgs(boolean neverShowChk, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : neverShowChk);
    }

    public ReleaseNotesDialogArgs() {
        // Passes false with mask 1, and (1 & 1) != 0, so the flag ends up true.
        this(false, 1, null);
    }

    public static final class Companion {
        public final ReleaseNotesDialogArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(ReleaseNotesDialogArgs.class.getClassLoader());
            boolean neverShowChk;
            if (bundle.containsKey("isNeverShowChk")) {
                neverShowChk = bundle.getBoolean("isNeverShowChk");
            } else {
                // A missing key yields true, matching the no-argument constructor.
                neverShowChk = true;
            }

            return new ReleaseNotesDialogArgs(neverShowChk);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
