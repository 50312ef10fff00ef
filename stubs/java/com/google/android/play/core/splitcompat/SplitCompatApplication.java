// Stand-in for Play Core (com.google.android.play:core, not served by any registry): an Application
// whose on-demand modules ship in the build, so nothing has to be added to its class path.
package com.google.android.play.core.splitcompat;

import android.app.Application;

public class SplitCompatApplication extends Application {
}
