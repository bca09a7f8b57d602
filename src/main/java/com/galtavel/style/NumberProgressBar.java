/*
 * Holds one clamped progress value and works out the whole layout again from the current width on
 * every draw, so setProgress only stores the value and invalidates. The number moves along with
 * the end of the reached line.
 */
package com.galtavel.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * A thin horizontal bar for a percentage from 0 to 100: the reached part, the number, then the
 * unreached part.
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = Color.parseColor("#FF4081");
    private static final int UNREACHED_COLOR = Color.parseColor("#CCCCCC");

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics()));
        // Both lines are 2dp thick; the number uses 10sp text in the reached colour.
        barPaint.setStrokeWidth(2 * density);
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(float progress) {
        // For example 130 becomes 100 and -5 becomes 0; invalidate then schedules onDraw with the
        // new value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No decimals, so 45.6 shows as 46%; Locale.US keeps the digits the same on every device.
        String text = String.format(Locale.US, "%.0f%%", progress);
        float gap = 4 * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float textWidth = textPaint.measureText(text);
        float centerY = getHeight() / 2f;
        // The bars share the width left over by the number and its two gaps.
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * progress / 100f;
        // At 0% reachedEnd equals left, so no reached line is drawn and the number starts at the
        // left edge.
        if (reachedEnd > left) {
            barPaint.setColor(REACHED_COLOR);
            canvas.drawLine(left, centerY, reachedEnd, centerY, barPaint);
        }
        float textStart = reachedEnd > left ? reachedEnd + gap : left;
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + gap;
        // At 100% unreachedStart lands exactly on right, so the grey line is skipped.
        if (unreachedStart < right) {
            barPaint.setColor(UNREACHED_COLOR);
            canvas.drawLine(unreachedStart, centerY, right, centerY, barPaint);
        }
    }
}
