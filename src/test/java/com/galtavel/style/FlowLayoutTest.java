/*
 * Robolectric tests of FlowLayout. Each test adds children, then measure()s at an exact width and
 * lays the layout out at its measured size. They check how children wrap into rows inside the
 * padding, how gravity places the rows, how children with default params share the width, and that
 * drawing does not throw. JUnit builds a new instance per test, so each test gets an empty layout.
 */
package com.galtavel.style;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

/** The rows the record form's tag chips wrap into. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    private final FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());

    private View child(FlowLayout.LayoutParams params) {
        View child = new View(layout.getContext());
        layout.addView(child, params);
        return child;
    }

    /**
     * The width is always EXACTLY. The height spec comes from the caller, so a test can pin the
     * height (needed for gravity) or leave it UNSPECIFIED.
     */
    private void place(int width, int heightSpec) {
        layout.measure(makeMeasureSpec(width, EXACTLY), heightSpec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }

    @Test
    public void rowsWrapInsideThePaddingAndFollowTheGravity() {
        layout.setPadding(10, 10, 10, 10);
        layout.setGravity(Gravity.BOTTOM);
        View first = child(new FlowLayout.LayoutParams(100, 50));
        View second = child(new FlowLayout.LayoutParams(110, 50));
        // Inner width is 220 - 10 - 10 = 200 and the children need 100 + 110 = 210, so the second
        // child starts a row of its own.
        place(220, makeMeasureSpec(200, EXACTLY));

        assertEquals(220, layout.getMeasuredWidth());
        // 210 is wider than the 200 inside the padding: two rows, at the bottom above its padding.
        assertEquals(10, first.getLeft());
        // Each row is 50 high, so the two rows take 100. The inner height is 200 - 20 = 180, so
        // with BOTTOM gravity the first row starts at 10 + 180 - 100 = 90.
        assertEquals(90, first.getTop());
        assertEquals(10, second.getLeft());
        assertEquals(190, second.getBottom());
    }

    @Test
    public void fullSizeChildrenKeepTheirColumnsWidth() {
        View[] children = new View[4];
        for (int i = 0; i < children.length; i++) {
            children[i] = new View(layout.getContext());
            // addView without params gives these children the layout's default params.
            layout.addView(children[i]);
        }
        place(200, makeMeasureSpec(0, UNSPECIFIED));
        for (int i = 0; i < children.length; i++) {
            // Each default child fills half of the 200 width, two to a row. Child 3 therefore sits
            // at 3 % 2 * 100 = 100.
            assertEquals(i % 2 * 100, children[i].getLeft());
            assertEquals(100, children[i].getWidth());
        }
    }

    @Test
    public void gridLinesDrawWhenTheFirstChildIsWiderThanTheLayout() {
        child(new FlowLayout.LayoutParams(300, 40));
        child(new FlowLayout.LayoutParams(50, 40));
        place(200, makeMeasureSpec(0, UNSPECIFIED));
        // There is no assertion here. The test passes as long as drawing the grid lines after a
        // 300-wide first child in a 200-wide layout does not throw.
        layout.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }
}
