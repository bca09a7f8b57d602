/*
 * Made only through Builder. The constructor fixes the text, fill colour and radius, and draw
 * sizes the text from the bounds each time, so one drawable scales with whatever view holds it.
 */
package com.galtavel.style.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * White text centred on a filled shape: an oval, or a rounded rectangle when a corner radius (in
 * pixels) is given. It has no intrinsic size and fills the bounds its view gives it.
 */
public class TextDrawable extends Drawable {

    private final String text;
    /**
     * A negative value selects the oval; zero or more is the corner radius of a rounded rectangle.
     */
    private final float radius;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, float radius) {
        this.text = text;
        this.radius = radius;
        shapePaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        // Centre alignment makes the x passed to drawText the middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public TextDrawable build(String text, int color) {
            // The -1 is what makes draw pick the oval.
            return new TextDrawable(text, color, -1);
        }

        public TextDrawable build(String text, int color, int radius) {
            return new TextDrawable(text, color, radius);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF shape = new RectF(bounds);
        if (radius < 0) {
            canvas.drawOval(shape, shapePaint);
        } else {
            canvas.drawRoundRect(shape, radius, radius, shapePaint);
        }
        // Half the height, narrowed so that longer texts still fit across the shape.
        textPaint.setTextSize(Math.min(bounds.height() / 2f, bounds.width() * 0.8f / Math.max(1, text.length())));
        // Moving the baseline by half of descent plus ascent, a negative sum, centres the glyphs
        // vertically.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the area outside the oval or the rounded corners stays unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
