/*
 * Builds one padded TextView for each entry of ITEMS and restyles all of them whenever the index
 * changes: the selected item is filled white with coloured text, and the others are only outlined.
 * mCurrentIndex is the one value getCurrentItem reads.
 */
package com.galtavel.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-item switch for the record type: 支出 at 0 and 收入 at 1. Tapping an item selects it and
 * tells the listener; setmCurrentIndex selects without telling it.
 */
public class SegmentedView extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String item);
    }

    private static final String[] ITEMS = {"支出", "收入"};

    private final TextView[] itemViews = new TextView[ITEMS.length];
    private int mCurrentIndex;
    private OnItemSelectedListener listener;

    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The sides get 12dp; top and bottom get a third of that, 4dp.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < ITEMS.length; i++) {
            final int position = i;
            TextView itemView = new TextView(context);
            itemView.setText(ITEMS[i]);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(padding, padding / 3, padding, padding / 3);
            // The index is set before the listener runs, so getCurrentItem inside the callback
            // already returns the tapped item; tapping the item that is already selected still
            // notifies.
            itemView.setOnClickListener(v -> {
                setmCurrentIndex(position);
                if (listener != null) {
                    listener.onItemSelected(position, ITEMS[position]);
                }
            });
            itemViews[i] = itemView;
            addView(itemView);
        }
        // Starts on 支出, with its styling applied before any tap.
        setmCurrentIndex(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Expects 0 or 1, since getCurrentItem reads ITEMS at the stored index.
     */
    public void setmCurrentIndex(int index) {
        mCurrentIndex = index;
        for (int i = 0; i < itemViews.length; i++) {
            boolean selected = i == index;
            // Each item gets a new drawable, so the two backgrounds never share state; the white
            // 2px stroke outlines both items.
            GradientDrawable background = new GradientDrawable();
            background.setStroke(2, Color.WHITE);
            background.setColor(selected ? Color.WHITE : Color.TRANSPARENT);
            itemViews[i].setBackground(background);
            itemViews[i].setTextColor(selected ? Color.parseColor("#3F51B5") : Color.WHITE);
        }
    }

    /**
     * The text of the selected item.
     */
    public String getCurrentItem() {
        return ITEMS[mCurrentIndex];
    }
}
