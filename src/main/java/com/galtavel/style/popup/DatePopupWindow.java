/*
 * Builds the whole view once in the constructor: a year row and a four-by-three grid of months,
 * all made by cell. The year lives in one field that the arrows change and the month taps read, so
 * it carries over between show calls. Arrow taps never call the listener.
 */
package com.galtavel.style.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Drop-down chooser of a year and a month: arrows step the year, and tapping one of the twelve
 * months reports the year and the zero-based month. It starts at the current year and stays open
 * until hide() or a tap outside.
 */
public class DatePopupWindow {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month);
    }

    private final PopupWindow popup;
    private final TextView yearView;
    /**
     * Read once when the window is built, not on each show.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private OnDateSelectedListener listener;

    public DatePopupWindow(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout yearRow = new LinearLayout(context);
        yearRow.addView(cell(context, "<", padding, v -> changeYear(-1)));
        // The year label has no action of its own; changeYear keeps its text in step with the
        // field.
        yearView = cell(context, String.valueOf(year), padding, null);
        yearRow.addView(yearView);
        yearRow.addView(cell(context, ">", padding, v -> changeYear(1)));
        content.addView(yearRow);

        for (int row = 0; row < 4; row++) {
            LinearLayout monthRow = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                // Zero-based: row 2, column 1 gives 7, shown as 8月.
                final int month = row * 3 + col;
                monthRow.addView(cell(context, (month + 1) + "月", padding, v -> {
                    if (listener != null) {
                        // The year is read at tap time, so a month tapped after two '>' presses
                        // reports the year two ahead.
                        listener.onDateSelected(year, month);
                    }
                }));
            }
            content.addView(monthRow);
        }

        // 240dp wide: three 80dp columns.
        popup = new PopupWindow(content, 20 * padding, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable is what lets a touch outside close the window.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    /**
     * Every cell has weight 1 and zero width, so the cells in a row share it equally, whether
     * three months or the two arrows and the label.
     */
    private static TextView cell(Context context, String text, int padding, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(onClick);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void changeYear(int delta) {
        // Any step is allowed; nothing limits the year.
        year += delta;
        yearView.setText(String.valueOf(year));
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Opens below the anchor; the same popup is reused on each show.
        popup.showAsDropDown(anchor);
    }

    public void hide() {
        popup.dismiss();
    }
}
