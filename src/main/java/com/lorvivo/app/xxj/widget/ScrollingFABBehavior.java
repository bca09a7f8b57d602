/*
 * CoordinatorLayout behavior that slides a floating action button off the bottom as the app bar
 * scrolls away, and back as it returns. layoutDependsOn adds AppBarLayout to the base
 * dependencies. onDependentViewChanged then converts the app bar's y offset into a translation of
 * the button, scaled by the action bar height read once in the constructor.
 */
package com.lorvivo.app.xxj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import com.lorvivo.app.xxj.R;

public class ScrollingFABBehavior extends FloatingActionButton.Behavior {
    private int toolbarHeight;

    /**
     * The (Context, AttributeSet) signature lets CoordinatorLayout create the behavior from a
     * layout_behavior attribute. attrs is not used.
     */
    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        this.toolbarHeight = getActionBarHeight(context);
    }

    /**
     * Delegates to dependsOnAppBar.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependsOnAppBar(parent, child, dependency);
    }

    public boolean dependsOnAppBar(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // True when the base behavior already depends on the view or the view is an app bar.
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        boolean handled = super.onDependentViewChanged(parent, child, dependency);
        if (dependency instanceof AppBarLayout) {
            // Shift the button in proportion to how far the app bar has moved
            int fabBottomMargin = ((CoordinatorLayout.LayoutParams)child.getLayoutParams()).bottomMargin;
            // Full travel: the button height plus its bottom margin, which moves it just past the
            // bottom edge.
            int distanceToScroll = child.getHeight() + fabBottomMargin;
            // Example: with a 56px toolbar, an app bar at y = -28 gives a ratio of -0.5. With a
            // 56px button and a 16px margin, travel is 72, so translationY is 36 and the button
            // sits halfway down its path.
            float ratio = dependency.getY() / this.toolbarHeight;
            float translationY = -distanceToScroll * ratio;
            child.setTranslationY(translationY);
        }
        return handled;
    }

    public int getActionBarHeight(Context context) {
        int result = 0;
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{ R.attr.actionBarSize });
        // Uses 0 when the theme does not define actionBarSize. The cast truncates fractional
        // pixels.
        result = (int) styledAttributes.getDimension(0, result);
        styledAttributes.recycle();
        return result;
    }
}
