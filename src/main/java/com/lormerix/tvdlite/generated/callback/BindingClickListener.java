package com.lormerix.tvdlite.generated.callback;

import android.view.View;

/**
 * Click listener of the bindings: hands a click to the binding with the source id the binding gave
 * the listener, so one handler method serves all clickable views of a layout.
 */
public final class BindingClickListener implements View.OnClickListener {
    private final ClickHandler mHandler;
    private final int mSourceId;

    public BindingClickListener(ClickHandler handler, int sourceId) {
        mHandler = handler;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The source id was fixed when the listener was built, so every click on this view reports
        // the same id.
        mHandler.onBindingClick(mSourceId, view);
    }

    public interface ClickHandler {
        void onBindingClick(int sourceId, View view);
    }
}
