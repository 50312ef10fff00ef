/*
 * Ignores the task when an Integer-result task completes. A single static instance serves every
 * caller, such as the install task in the install view model.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.install;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

final class NoOpCompleteListener<ResultT> implements OnCompleteListener<Integer> {

    public static final NoOpCompleteListener instance = new NoOpCompleteListener<>();
    @Override
    public final void onComplete(Task<Integer> task) {
        // No-op.
    }
}
