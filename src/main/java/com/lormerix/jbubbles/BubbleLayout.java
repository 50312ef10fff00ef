/*
 * Turns touches on a floating bubble window into drags and taps. BubblesManager.addBubble gives
 * the layout its manager and window params before any touch counts. A drag past the touch slop
 * rewrites params, asks the manager to update the window and shows the trash. A release either
 * reports a click or hands the drop point to the manager, which may remove the bubble and call
 * notifyBubbleRemoved.
 */
package com.lormerix.jbubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A floating bubble: a view that {@link BubblesManager} adds to the window manager. It follows the
 * finger while dragged; a tap reports a click, and a drop onto the trash removes it.
 */
public class BubbleLayout extends FrameLayout {

    public interface OnBubbleRemoveListener {
        void onBubbleRemoved(BubbleLayout bubble);
    }

    public interface OnBubbleClickListener {
        void onBubbleClick(BubbleLayout bubble);
    }

    private OnBubbleRemoveListener onBubbleRemoveListener;
    private OnBubbleClickListener onBubbleClickListener;
    BubblesManager manager;
    WindowManager.LayoutParams params;
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBubbleRemoveListener(OnBubbleRemoveListener listener) {
        onBubbleRemoveListener = listener;
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        onBubbleClickListener = listener;
    }

    void notifyBubbleRemoved() {
        if (onBubbleRemoveListener != null) onBubbleRemoveListener.onBubbleRemoved(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the bubble is added there is no window position to move, so plain FrameLayout
        // handling applies.
        if (params == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are measured from the screen, not the view, so they stay steady
                // while the window moves under the finger. Each move adds the whole offset from
                // this point to the start position, rather than summing small steps.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                // Returning true on the down event is what makes the later move and up events of
                // this gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Inside the slop the gesture still counts as a tap. With a slop of 8 px, a move
                // of 5 px across and 3 down returns here, and a release then clicks.
                if (!dragging && Math.abs(dx) < slop && Math.abs(dy) < slop) return true;
                // The trash is shown only once, on the move that first crosses the slop.
                if (!dragging) manager.showTrash(true);
                dragging = true;
                // The cast truncates: start 100 with dx 37.6 gives x 137.
                params.x = startX + (int) dx;
                params.y = startY + (int) dy;
                manager.moveBubble(this);
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (onBubbleClickListener != null) onBubbleClickListener.onBubbleClick(this);
                } else {
                    manager.dropBubble(this, event.getRawX(), event.getRawY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag hides the trash without testing a drop, so the bubble stays
                // where it was moved.
                if (dragging) manager.showTrash(false);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
