/*
 * Lays out children left to right in rows that wrap when the next child's width with margins would
 * pass the width inside the padding, sizing each child against a column width of that inner width
 * divided by colNum. onMeasure sums row widths and heights to size the view; onLayout repeats the
 * same wrapping, storing each row's views, height and start offset in three parallel lists before
 * placing children by the layout's gravity and each child's own vertical gravity. Children can
 * come from a BaseAdapter, whose data changes rebuild every child view, and dispatchDraw draws
 * grid separator lines over the children.
 */
package com.galtavel.style;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are rebuilt in every onLayout pass and onMeasure keeps no rows, so both must wrap with the
 * same rule to agree on the row count.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup{
    /**
     * Number of columns; each child's available width is the inner width divided by this, read
     * from the colNum attribute with 2 as the default.
     */
    private int colNum ;
    /**
     * Layout gravity for the whole block of rows; the constructor adds TOP to the starting value.
     */
    private int gravity = isIcsOrLater() ? Gravity.START : Gravity.LEFT;
    /**
     * rows, rowHeights and rowOffsets are parallel lists filled by onLayout: entry i holds row i's
     * views, its tallest cell height with margins, and its left start.
     */
    private final List<List<View>> rows = new ArrayList<>();
    private final List<Integer> rowHeights = new ArrayList<>();
    private final List<Integer> rowOffsets = new ArrayList<>();
    /**
     * When null, reloading leaves the layout with no children.
     */
    private BaseAdapter adapter ;
    private boolean showLine = true;
    /**
     * Created on the first draw that shows lines and reused afterwards.
     */
    Paint linePaint;

    public FlowLayout(Context context) {
        this(context , null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        gravity |= Gravity.TOP;
        TypedArray typedArray = context.obtainStyledAttributes(attrs  , R.styleable.AFlowLayout,defaultStyle,0);
        colNum = typedArray.getInt(R.styleable.AFlowLayout_colNum,2);
        typedArray.recycle();
    }

    /**
     * Does not invalidate, so the change shows on the next draw.
     */
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size set here is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // selfWidth is the inner width rows must fit in; selfHeight is the full spec height, used
        // as the AT_MOST limit for child heights.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpceMode = MeasureSpec.getMode(widthMeasureSpec) ;
        int heightSpceMode = MeasureSpec.getMode(heightMeasureSpec) ;

        int cWidth = 0 ;
        // cWidth and cHeight are totals over finished rows, while lWidth and lHeight are the
        // current row's width and tallest cell, all with margins.
        int cHeight = getPaddingTop() + getPaddingBottom() ;
        int lWidth = 0 ;
        int lHeight = 0 ;
        int childCount = getChildCount();
        View child ;
        for (int i = 0; i <childCount ; i++) {
            child = getChildAt(i) ;
            boolean lastView = i == childCount -1 ;
            if(child.getVisibility() == GONE){
                // A GONE last child still has to close the pending row, or that row's height would
                // be dropped from the total.
                if(lastView){
                    cWidth = Math.max(cWidth , lWidth);
                    cHeight += lHeight ;
                }
                continue;
            }
            // First pass with the framework's margin-aware measure; its result is replaced by the
            // column-based measure below.
            measureChildWithMargins(child,widthMeasureSpec,lWidth,heightMeasureSpec,cHeight);
            FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams)child.getLayoutParams();

            // Example: selfWidth 600 and colNum 2 give 300; a MATCH_PARENT child with 10px side
            // margins is measured EXACTLY at 280, a WRAP_CONTENT one AT_MOST 300.
            int childWidthSize = selfWidth/colNum;
            int childHeightSize = selfHeight;
            int childWidthSpceMode = MeasureSpec.AT_MOST ;
            int childHeightSpceMode = MeasureSpec.AT_MOST ;

            if(layoutParams.width == LayoutParams.MATCH_PARENT){
                childWidthSpceMode = MeasureSpec.EXACTLY ;
                childWidthSize -= layoutParams.leftMargin + layoutParams.rightMargin;
            }else if(layoutParams.width>= 0){
                childWidthSpceMode = MeasureSpec.EXACTLY ;
                childWidthSize = layoutParams.width ;
            }

            // MATCH_PARENT and WRAP_CONTENT heights both get AT_MOST selfHeight unless the parent
            // is UNSPECIFIED; MATCH_PARENT is stretched to its row's height later in onLayout.
            if(layoutParams.height>= 0){
                childHeightSpceMode = MeasureSpec.EXACTLY ;
                childHeightSize = layoutParams.height ;
            }else if(heightSpceMode == MeasureSpec.UNSPECIFIED){
                childHeightSpceMode = MeasureSpec.UNSPECIFIED ;
                childHeightSize = 0 ;
            }
            child.measure(
                    MeasureSpec.makeMeasureSpec(childWidthSize , childWidthSpceMode),
                    MeasureSpec.makeMeasureSpec(childHeightSize, childHeightSpceMode)
                    );

            int width = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int height = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            // Wraps when the cell would pass the inner width: with 300px cells in 600px, the third
            // child starts row two, and a cell wider than selfWidth gets a row to itself.
            if(lWidth + width > selfWidth){
                cWidth = Math.max(cWidth,lWidth);
                cHeight += lHeight ;
                lWidth = width ;
                lHeight = height ;
            }else {
                lWidth += width ;
                lHeight = Math.max(lHeight, height);
            }

            // The last row is only added here, so the totals are complete once the final child is
            // reached.
            if(lastView){
                cWidth = Math.max(cWidth , lWidth);
                cHeight += lHeight ;
            }
        }




        int measureWidth = getPaddingLeft() + getPaddingRight() + cWidth  ;
        // cHeight already includes top and bottom padding from its start value.
        int measureHeight = cHeight ;

        // An EXACTLY spec reports the full given width, horizontal padding included.
        setMeasuredDimension(
                widthSpceMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : measureWidth,
                heightSpceMode == MeasureSpec.EXACTLY ? selfHeight : measureHeight
                );

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Clearing stops rows of a previous pass from being laid out again.
        rows.clear();
        rowHeights.clear();
        rowOffsets.clear();

        // Wrapping here is tested against the width inside the horizontal padding, as in onMeasure.
        int width =  getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();

        int cHeight = getPaddingTop();
        List<View> rowViews = new ArrayList<>();

        // Fraction of a row's free width placed before it: 0 for LEFT or START, 0.5 when centered,
        // 1 for RIGHT or END, since masking END leaves the RIGHT bits.
        float widthDelta = 0.0f;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK){
            case Gravity.CENTER_HORIZONTAL:
                widthDelta = 0.5f;
                break;
            case Gravity.RIGHT:
                widthDelta = 1.0f;
                break;
        }

        int cWidth = 0 ;
        int lHeight = 0 ;
        int childCount = getChildCount() ;
        View child ;
        for (int i = 0; i < childCount ; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == GONE)continue;

            LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
            int cellWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int cellHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            // Same wrap rule as onMeasure; the finished row's offset is widthDelta times its free
            // width plus left padding, e.g. 600 inner width, 450 used and centered give 75 plus
            // padding.
            if(cWidth + cellWidth > width){
                rowHeights.add(lHeight);
                rows.add(rowViews);
                rowOffsets.add((int)(widthDelta*(width-cWidth)) + getPaddingLeft());

                cHeight += lHeight;

                lHeight = 0 ;
                cWidth = 0 ;
                rowViews = new ArrayList<>();
            }
            cWidth += cellWidth ;
            lHeight = Math.max(lHeight,cellHeight);
            rowViews.add(child);
        }
        // The current row is always stored, so rows has at least one entry even with no visible
        // children.
        rowHeights.add(lHeight);
        rows.add(rowViews);
        rowOffsets.add((int) (widthDelta * (width - cWidth)) + getPaddingLeft());

        cHeight += lHeight ;

        // Vertical gravity shifts all rows together: height 400 and bounds 220 (200 of rows plus
        // 10 padding each side) give 90 when centered and 180 at the bottom.
        int boundsHeight = cHeight + getPaddingBottom() ;
        int verticalOffset = 0;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK){
            case Gravity.CENTER_VERTICAL:
                verticalOffset = (height - boundsHeight)/2 ;
                break;
            case Gravity.BOTTOM:
                verticalOffset = height - boundsHeight ;
                break;
        }

        int rowCount = rows.size() ;
        int top = getPaddingTop() + verticalOffset;
        for (int i = 0; i < rowCount; i++) {
            int rowHeight = rowHeights.get(i);
            List<View> rowView= rows.get(i);
            int left = rowOffsets.get(i);
            int rowChildCount = rowView.size();

            for (int j = 0; j < rowChildCount; j++) {
                child = rowView.get(j);
                if (child.getVisibility() == GONE)continue;

                LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
                // MATCH_PARENT-height children are remeasured to fill their row's height minus
                // vertical margins, keeping the width measured for their own column.
                if(layoutParams.height == LayoutParams.MATCH_PARENT){
                    int widthSpec ;
                    int widthSpceSize ;
                    // MATCH_PARENT width keeps the exact column width already measured;
                    // WRAP_CONTENT may shrink but cannot grow past its measured width.
                    if(layoutParams.width == LayoutParams.MATCH_PARENT){
                        widthSpec = MeasureSpec.EXACTLY ;
                        widthSpceSize = child.getMeasuredWidth() ;
                    }else if(layoutParams.width>=0){
                        widthSpec = MeasureSpec.EXACTLY;
                        widthSpceSize = layoutParams.width;
                    }else {
                        widthSpec = MeasureSpec.AT_MOST;
                        widthSpceSize = child.getMeasuredWidth();
                    }
                    child.measure(
                            MeasureSpec.makeMeasureSpec(widthSpceSize , widthSpec),
                            MeasureSpec.makeMeasureSpec(rowHeight - layoutParams.topMargin - layoutParams.bottomMargin , MeasureSpec.EXACTLY)
                    );
                }

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childVerticalOffset = 0 ;

                // Gravity.isVertical is true for the default -1, which matches no case and stays
                // at the row's top; only exact values match, so BOTTOM|LEFT also stays at the top.
                if(Gravity.isVertical(layoutParams.gravity)){
                    switch (layoutParams.gravity){
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            // Example: row 100, child 60 and margins 5 and 5 give (100 - 60 - 10)
                            // / 2 = 15.
                            childVerticalOffset = (rowHeight - childHeight - layoutParams.topMargin - layoutParams.bottomMargin)/2 ;
                            break;
                        case Gravity.BOTTOM:
                            childVerticalOffset = rowHeight - childHeight - layoutParams.topMargin - layoutParams.bottomMargin 	;
                            break;
                    }
                }

                // Margins inset the child in its cell, and left then moves past the whole cell
                // width.
                int left_ = left +  layoutParams.leftMargin ;
                int right_ = left + childWidth + layoutParams.leftMargin ;
                int top_ = top +  layoutParams.topMargin + childVerticalOffset ;
                int bottom_ = top + childHeight + childVerticalOffset +  layoutParams.topMargin ;

                child.layout(left_ , top_ , right_ , bottom_ );

                left += layoutParams.leftMargin + childWidth + layoutParams.rightMargin ;
            }
            // Rows stack with no gap, each moving top down by its tallest cell.
            top += rowHeight ;
        }
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        // Requiring this subclass makes added views with other params get converted through
        // generateLayoutParams(p), so the casts in measure and layout hold.
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final android.view.ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    protected LayoutParams convertLayoutParams(final android.view.ViewGroup.LayoutParams p) {
        // Only width and height come over, since the source is passed as a plain
        // ViewGroup.LayoutParams; margins start at 0 and gravity at -1.
        return new LayoutParams(p);
    }

    public LayoutParams createLayoutParams(final AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Children added without params fill a column's width and are stretched to their row's height
     * in onLayout.
     */
    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity_) {
        // Only a changed value is stored and triggers requestLayout, which reruns measure and
        // layout.
        if(this.gravity != gravity_){
            // Without a horizontal part, START (or LEFT) is added.
            if( (gravity_ & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0){
                gravity_ |=  isIcsOrLater() ? Gravity.START : Gravity.LEFT;
            }
            // Without a vertical part, TOP is added.
            if( (gravity_ & Gravity.VERTICAL_GRAVITY_MASK) == 0 ){
                gravity_ |= Gravity.TOP;
            }
            this.gravity = gravity_ ;
            requestLayout();
        }
    }
    public int getGravity() {
        return gravity;
    }

    private static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static class LayoutParams extends MarginLayoutParams{
        /**
         * The child's vertical alignment within its row; -1 means unset and places it at the row's
         * top.
         */
        public int gravity = -1 ;
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * The old adapter's observer is removed first so its changes stop rebuilding this layout;
     * views are reloaded even for a null adapter, which clears them.
     */
    public void setAdapter(BaseAdapter adapter_){
        if(adapter != null){
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter_ ;
        if(adapter != null){
            adapter.registerDataSetObserver(adapterObserver);
        }
        reloadAdapterViews();
    }

    /**
     * Both a data change and an invalidation rebuild every child from the adapter.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadAdapterViews();
        }

        @Override
        public void onInvalidated() {
            reloadAdapterViews();
        }
    };

    private void reloadAdapterViews(){
        // removeAllViews requests a layout itself, so the in-layout adds below do not need to.
        removeAllViews();
        if(adapter != null){
            for (int i = 0; i < adapter.getCount(); i++) {
                // With a null convertView each position gets a new view on every reload; params
                // that aren't FlowLayout.LayoutParams are converted on add.
                View view = adapter.getView(i , null , this);
                addViewInLayout(view, -1, view.getLayoutParams(), true);
            }
        }
    }

    // Draws grid separator lines between the cells
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the lines sit on top of them.
        super.dispatchDraw(canvas);
        if(showLine){
            View childView = getChildAt(0) ;
            // The column estimate needs a laid-out first child, so nothing is drawn before layout.
            if (childView == null || childView.getWidth() == 0) {
                return;
            }
            // rowNum is the cell count per row, assuming every cell has the first child's width.
            // For example, 600 / 300 gives 2; a first child wider than the layout still gives 1.
            int rowNum = Math.max(1, getWidth()/childView.getWidth()) ;
            int childCount =  getChildCount();
            View view ;
            if(linePaint == null){
                linePaint = new Paint() ;
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setColor(Color.parseColor("#dfdfdf"));
            }
            for (int i = 0; i < childCount ; i++) {
                view = getChildAt(i);
                // The last cell of a full row gets only a bottom line, cells of a final partial
                // row only a right line, others both: with 5 children and rowNum 2, indices 1 and
                // 3 get bottom lines, index 4 a right line, indices 0 and 2 both.
                if ((i + 1) % rowNum == 0) {
                    canvas.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), linePaint);
                } else if (i + 1 > childCount - (childCount % rowNum)) {
                    canvas.drawLine(view.getRight(), view.getTop(), view.getRight(), view.getBottom(), linePaint);
                } else {
                    canvas.drawLine(view.getRight(), view.getTop(), view.getRight(), view.getBottom(), linePaint);
                    canvas.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), linePaint);
                }
            }
        }

    }
}
