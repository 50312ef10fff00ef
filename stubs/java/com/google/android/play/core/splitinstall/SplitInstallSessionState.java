// Stand-in for Play Core (com.google.android.play:core, not served by any registry): one state of an
// install session (status 1 pending, 2 downloading, 3 downloaded, 4 installing, 5 installed, 6 failed).
package com.google.android.play.core.splitinstall;

public class SplitInstallSessionState {
    private final int status;

    SplitInstallSessionState(int status) {
        this.status = status;
    }

    public int status() {
        return status;
    }
}
