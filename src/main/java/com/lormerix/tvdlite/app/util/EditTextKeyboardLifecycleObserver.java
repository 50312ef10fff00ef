package com.lormerix.tvdlite.app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

/**
 * Gives the edit text the focus and opens the keyboard for it when its screen resumes, and closes
 * the keyboard when the screen pauses. The edit text is held weakly so the observer never keeps a
 * destroyed view alive.
 */
public class EditTextKeyboardLifecycleObserver implements LifecycleObserver {
    private final WeakReference<EditText> editText;

    public EditTextKeyboardLifecycleObserver(WeakReference<EditText> editText) {
        this.editText = editText;
    }

    /**
     * Runs only while the observer is added to a lifecycle, which calls these annotated methods on
     * resume and pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void openKeyboard() {
        final EditText view = editText.get();
        // A cleared reference means the view was collected, so there is nothing to focus.
        if (view == null) return;
        // Posted, so the window has the focus when the keyboard is asked for.
        view.post(() -> {
            view.requestFocus();
            // SHOW_IMPLICIT marks the request as not made directly by the user.
            inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void closeKeyboard() {
        EditText view = editText.get();
        if (view != null) {
            // Hidden by window token. Flags of 0 hide the keyboard however it was shown.
            inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager inputMethodManager(EditText view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
