package com.lormerix.jbubbles;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds floating bubbles over other apps through the window manager, with a trash area at the
 * bottom of the screen that shows while a bubble is dragged; a bubble dropped onto it is removed.
 */
public class BubblesManager {
    private final Context context;
    private final WindowManager windowManager;
    private final List<BubbleLayout> bubbles = new ArrayList<>();
    private int trashLayoutResourceId;
    private View trash;

    private BubblesManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Adds the hidden trash layout to the window, if one was given. */
    public void initialize() {
        // With no trash layout (id 0), or a trash already added, this does nothing, so it may be
        // called more than once.
        if (trashLayoutResourceId == 0 || trash != null) return;
        trash = LayoutInflater.from(context).inflate(trashLayoutResourceId, null);
        trash.setVisibility(View.GONE);
        WindowManager.LayoutParams params = overlayParams(0, 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Touches pass through the trash. A drop is tested against its screen rectangle in
        // dropBubble instead.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.addView(trash, params);
    }

    /** Shows the bubble at (x, y) from the top-left corner of the screen, kept inside its width. */
    public void addBubble(BubbleLayout bubble, int x, int y) {
        bubble.manager = this;
        // Measured before it has a window so its width is known. x is clamped to [0, screen width
        // - bubble width], for example 1000 with 1080 and 200 gives 880. A bubble wider than the
        // screen gets 0. y is not clamped.
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int maxX = context.getResources().getDisplayMetrics().widthPixels - bubble.getMeasuredWidth();
        bubble.params = overlayParams(Math.max(0, Math.min(x, maxX)), y);
        // Listed before it is added, so removeBubble knows it.
        bubbles.add(bubble);
        windowManager.addView(bubble, bubble.params);
    }

    /** Takes the bubble off the screen and tells its remove listener. */
    public void removeBubble(BubbleLayout bubble) {
        // Only a listed bubble is removed, so a second removal is ignored and the listener fires
        // once per bubble.
        if (bubble == null || !bubbles.remove(bubble)) return;
        windowManager.removeView(bubble);
        bubble.notifyBubbleRemoved();
    }

    /** Removes every bubble and the trash. */
    public void recycle() {
        // Iterates over a copy because removeBubble shrinks the list.
        for (BubbleLayout bubble : new ArrayList<>(bubbles)) removeBubble(bubble);
        if (trash != null) windowManager.removeView(trash);
        trash = null;
    }

    void showTrash(boolean show) {
        if (trash != null) trash.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void moveBubble(BubbleLayout bubble) {
        windowManager.updateViewLayout(bubble, bubble.params);
    }

    void dropBubble(BubbleLayout bubble, float rawX, float rawY) {
        boolean onTrash = false;
        // Only a visible trash counts. The finger's raw point is tested, not the bubble's bounds.
        if (trash != null && trash.getVisibility() == View.VISIBLE) {
            Rect area = new Rect();
            trash.getGlobalVisibleRect(area);
            onTrash = area.contains((int) rawX, (int) rawY);
        }
        // The trash is hidden on every drop, before any removal.
        showTrash(false);
        if (onTrash) removeBubble(bubble);
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams overlayParams(int x, int y) {
        // TYPE_APPLICATION_OVERLAY from Android O on, and TYPE_PHONE before. Not focusable, so
        // keys and the keyboard stay with the app below.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        // TOP | START makes x and y offsets from the top-left corner, which addBubble and the drag
        // both assume.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        return params;
    }

    /**
     * Every setter writes straight into the one manager that build returns, so the trash layout
     * must be set before initialize.
     */
    public static class Builder {
        private final BubblesManager manager;

        public Builder(Context context) {
            manager = new BubblesManager(context);
        }

        public Builder setTrashLayout(int trashLayoutResourceId) {
            manager.trashLayoutResourceId = trashLayoutResourceId;
            return this;
        }

        public BubblesManager build() {
            return manager;
        }
    }
}
