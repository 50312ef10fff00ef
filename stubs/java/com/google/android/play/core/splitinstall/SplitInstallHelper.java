// Stand-in for Play Core (com.google.android.play:core, not served by any registry): native libraries
// of a module. The transcoder's ffmpeg is the system program here, so there is no library to load.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class SplitInstallHelper {
    public static void loadLibrary(Context context, String libraryName) {
    }
}
