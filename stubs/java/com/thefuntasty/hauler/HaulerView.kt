// Stand-in for the hauler library's HaulerView (com.thefuntasty.hauler, not served by Maven
// Central): a FrameLayout whose content can be dragged up or down; released past a quarter of the
// view's height it reports a drag-dismiss to the listener, otherwise it springs back.
package com.thefuntasty.hauler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class HaulerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    internal var onDragDismissed: (() -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.rawY
            MotionEvent.ACTION_MOVE -> return abs(ev.rawY - downY) > touchSlop
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.rawY
            MotionEvent.ACTION_MOVE -> translationY = event.rawY - downY
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dismissed = event.actionMasked == MotionEvent.ACTION_UP && abs(translationY) > height / 4f
                translationY = 0f
                if (dismissed) onDragDismissed?.invoke()
            }
        }
        return true
    }
}

fun HaulerView.setOnDragDismissedListener(listener: () -> Unit) {
    onDragDismissed = listener
}
