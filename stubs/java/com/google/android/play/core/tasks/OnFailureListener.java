// Stand-in for Play Core (com.google.android.play:core, not served by any registry): task listener.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
