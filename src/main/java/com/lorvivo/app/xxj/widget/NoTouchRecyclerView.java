/*
 * Only dispatchTouchEvent is changed; scrolling, item clicks and everything else inside the list
 * never see a touch.
 */
package com.lorvivo.app.xxj.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that takes no touches, so they reach the view that holds it (a clickable card).
 */
public class NoTouchRecyclerView extends RecyclerView {

    public NoTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false means unhandled, so the parent passes the gesture on to its own
        // handling.
        return false;
    }
}
