/*
 * EditText that draws an animated underline over its content. The AnimationBuilder holds the
 * line's geometry and color and draws it, and the UnderlineAnimator drives the values between its
 * start and end points. Each size change resets the geometry and restarts the animation, and
 * detaching cancels it.
 */
package com.lorvivo.app.xxj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.lorvivo.app.xxj.R;
import com.galtavel.style.anim.UnderlineAnimator;
import com.galtavel.style.anim.line.AnimationBuilder;

public class UnderlinedEditTextView extends AppCompatEditText {
    /**
     * Holds the line settings. onDraw renders them.
     */
    AnimationBuilder animator = new AnimationBuilder();
    UnderlineAnimator underline = new UnderlineAnimator(this);

    public UnderlinedEditTextView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with defStyleAttr 0.
        this(context, attrs, 0);
    }
    public UnderlinedEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Offset 0 and the accent color. Width and height come later, in onSizeChanged.
        animator.setOffset(0.0f).setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Fit the underline to the new size and restart its animation
        animator.setWidth((float) w).setStrokeWidth(1.0f).setHeight(h);
        // Cancels the running cycle first so that only one animation runs with the new values.
        underline.cancel();
        // Each one-second cycle raises the start value by 10 and brings it back, and lowers the
        // end value by 10 and brings it back.
        underline.setRepeatCount(-1).setDuration(1000L).setValues(
                animator.startValues(animator.getStart(), animator.getStart() + 10.0f, animator.getStart()),
                animator.endValues(animator.getEnd(), animator.getEnd() - 10.0f, animator.getEnd())).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animation repeats forever, so it ends with the view's window.
        underline.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super, so the line appears on top of the text.
        animator.draw(canvas);
    }
}
