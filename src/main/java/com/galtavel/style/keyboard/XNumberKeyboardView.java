/*
 * Lays the keys out as four weighted rows inside a vertical layout and sends every tap through
 * onKey. onKey turns the delete key into onDeleteKeyEvent and any other key into onInsertKeyEvent
 * with that key's label.
 */
package com.galtavel.style.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad of four rows: 1 2 3, 4 5 6, 7 8 9, then the point, 0 and delete. Each key press is
 * reported to the listener; the pad keeps no text of its own.
 */
public class XNumberKeyboardView extends LinearLayout {

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }

    private static final String DELETE = "删除";
    /**
     * Each string is both the label shown and the text sent on insert.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", DELETE}};

    private IOnKeyboardListener listener;

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The grey background shows through the 1px gaps between keys as grid lines.
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                keyView.setTextColor(Color.parseColor("#333333"));
                keyView.setBackgroundColor(Color.WHITE);
                // Each lambda captures its own key string, so one handler serves all twelve keys.
                keyView.setOnClickListener(v -> onKey(key));
                // Zero width with weight 1 splits each row into three equal keys, each 48dp high.
                LayoutParams params = new LayoutParams(0, keyHeight, 1);
                // Only top and right margins are set, so each key is set off from the row above it
                // and from the key to its right.
                params.setMargins(0, 1, 1, 0);
                rowLayout.addView(keyView, params);
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Presses made before a listener is set are dropped, not queued.
     */
    private void onKey(String key) {
        if (listener == null) {
            return;
        }
        // Delete is recognised by its label, so the constant and the last row of KEYS must hold
        // the same string.
        if (DELETE.equals(key)) {
            listener.onDeleteKeyEvent();
        } else {
            listener.onInsertKeyEvent(key);
        }
    }
}
