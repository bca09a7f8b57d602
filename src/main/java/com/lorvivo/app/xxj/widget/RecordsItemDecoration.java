/*
 * getItemOffsets and onDrawOver both ask startsGroup, which compares the header ids of
 * neighbouring positions. Both also go through headerFor, which rebinds and measures a single
 * cached holder. The offsets reserve a gap, and drawing paints the header into it; the first
 * visible child always gets a header.
 */
package com.lorvivo.app.xxj.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivo.app.xxj.widget.stickyheader.HeaderProvider;

/**
 * Draws a header above the first item of each group of equal header ids, and keeps the header of
 * the topmost visible group stuck to the top until the next group's header pushes it up. Items
 * that start a group are moved down to make room for their header; renderInline, which the caller
 * passes as false, is not used.
 */
public class RecordsItemDecoration extends RecyclerView.ItemDecoration {

    private final HeaderProvider provider;
    /**
     * Created on first use and reused for every group.
     */
    private RecyclerView.ViewHolder header;

    public RecordsItemDecoration(HeaderProvider provider, boolean renderInline) {
        this.provider = provider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION covers views that are being removed; they get no space.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            // The gap equals the height measured for this position's header.
            outRect.top = headerFor(parent, position).getHeight();
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible child always gets a header, even in the middle of a group; the
            // others get one only if they start a group.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !startsGroup(position))) {
                continue;
            }
            View headerView = headerFor(parent, position);
            int height = headerView.getHeight();
            // Normally the header sits in the gap that getItemOffsets left above the child.
            int top = (int) child.getY() - height;
            if (i == 0) {
                // Sticky: at least at the top edge, but above the next group's header.
                top = Math.max(parent.getPaddingTop(), top);
                long id = provider.getHeaderId(position);
                for (int j = 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && provider.getHeaderId(nextPosition) != id) {
                        int nextTop = (int) next.getY() - height;
                        // With height 40 and the next group's child at y 60: nextTop is 20, so top
                        // becomes min(0, -20) = -20, and the sticky header ends where the next one
                        // begins.
                        top = Math.min(top, nextTop - height);
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            headerView.draw(canvas);
            canvas.restore();
        }
    }

    private boolean startsGroup(int position) {
        // Position 0 always starts a group; any other position starts one when its id differs from
        // the id before it.
        return position == 0 || provider.getHeaderId(position) != provider.getHeaderId(position - 1);
    }

    /**
     * One header view serves every group: it is bound to the position, then measured and laid out
     * to the list's inner width.
     */
    private View headerFor(RecyclerView parent, int position) {
        if (header == null) {
            header = provider.onCreateHeaderViewHolder(parent);
        }
        // Because the holder is rebound on each call, the returned view shows this position only
        // until the next call.
        provider.onBindHeaderViewHolder(header, position);
        View view = header.itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // A fixed positive layout height is used exactly; otherwise the header takes its own
        // natural height.
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        // Layout gives the view its size, so getHeight and draw use the measured values.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
