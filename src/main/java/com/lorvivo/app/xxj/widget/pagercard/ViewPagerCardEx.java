/*
 * curSelectedPosition is set by the two scroll methods and corrected once scrolling stops, from
 * whichever card PagerSnapHelper has settled on.
 */
package com.lorvivo.app.xxj.widget.pagercard;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal pager of cards over any RecyclerView.Adapter: a swipe settles on one card, which
 * becomes the selected position.
 */
public class ViewPagerCardEx extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int curSelectedPosition;

    public ViewPagerCardEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper stops each fling or drag on a single card.
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Read only at idle, so positions passed during a scroll are never recorded.
        if (state == SCROLL_STATE_IDLE) {
            View card = snapHelper.findSnapView(getLayoutManager());
            // With no child, or with a card that has no adapter position, the previous value is
            // kept.
            if (card != null && getChildAdapterPosition(card) != NO_POSITION) {
                curSelectedPosition = getChildAdapterPosition(card);
            }
        }
    }

    /**
     * Jumps to the card without animation.
     */
    public void setCurrentItem(int position) {
        // Set at once, so getCurSelectedPosition returns the target even before the jump is laid
        // out.
        curSelectedPosition = position;
        scrollToPosition(position);
    }

    /**
     * Scrolls smoothly to the card.
     */
    public void selectPosition(int position) {
        curSelectedPosition = position;
        smoothScrollToPosition(position);
    }

    public int getCurSelectedPosition() {
        return curSelectedPosition;
    }
}
