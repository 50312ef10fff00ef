// Stand-in for Play Core (com.google.android.play:core, not served by any registry): install session updates.
package com.google.android.play.core.splitinstall;

public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(SplitInstallSessionState state);
}
