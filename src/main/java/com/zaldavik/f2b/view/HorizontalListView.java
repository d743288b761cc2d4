/*
 * A horizontal AdapterView that creates one child for every adapter row, lines them up left to
 * right and scrolls its own content with scrollTo. A GestureDetector fed from dispatchTouchEvent
 * sees every event, even those the children take. It turns drags into scrolling, flings into a
 * Scroller animation that computeScroll drives, and taps into item clicks. Once a drag turns
 * sideways, onInterceptTouchEvent takes the rest of the gesture from the children. A registered
 * DataSetObserver rebuilds the children whenever the adapter reports a change.
 */
package com.zaldavik.f2b.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A row of adapter views laid out left to right, scrolled and flung sideways. Every row of the
 * adapter is a child (the rows here are short filter, material and goods lists); a change or an
 * invalidation of the adapter rebinds them. A tap on a row goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /** Set once a drag turns sideways; the children then lose the gesture to this view. */
    private boolean mScrolling;
    /**
     * Largest scroll offset, set in onLayout; scrollTo clamps every offset between 0 and this
     * value.
     */
    private int mMaxScroll;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a drag that is more horizontal than vertical starts scrolling; until then
                // the parent may still take a vertical drag.
                if (!mScrolling && Math.abs(distanceX) > Math.abs(distanceY)) {
                    mScrolling = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mScrolling) {
                    // distanceX is the old position minus the new one, so a finger moving left
                    // gives a positive value and scrolls further into the content.
                    scrollTo(getScrollX() + (int) distanceX, 0);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a finger moving right should lower the scroll
                // offset; the range 0 to mMaxScroll bounds the fling.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScroll, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adds the scroll offset because child bounds are in content coordinates.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        // The child index equals the adapter position because fillRows adds one
                        // child per row, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // The old children are dropped so that fillRows makes fresh views for the new adapter
        // instead of reusing views from the old one.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        fillRows();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // No selection of its own: the adapters draw the selected row.
    }

    /**
     * Binds one child per adapter row, handing the old child back as the convertView.
     */
    private void fillRows() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Children are saved before removal so that row i can reuse the view that was at index i;
        // rows past the old count get null and are created.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            // addViewInLayout avoids a layout request for each child; the single requestLayout
            // below covers them all.
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is used as it is; otherwise the child is measured without bound and
            // takes its natural width, since the row can scroll.
            int childWidth = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The wanted width is the sum of the child widths plus padding; the wanted height is the
        // tallest child plus padding.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: child widths 100, 150 and 200 with padding 10 on each side in a 300 px view end
        // at x = 460, so mMaxScroll = 460 + 10 - 300 = 170.
        mMaxScroll = Math.max(0, x + getPaddingRight() - (right - left));
        // Clamps the current offset again, since the content may have shrunk.
        scrollTo(getScrollX(), 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including fling steps and the framework's own calls, is clamped between 0
        // and mMaxScroll and kept at y 0.
        super.scrollTo(Math.max(0, Math.min(x, mMaxScroll)), 0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Called while drawing; each step posts another frame until the Scroller finishes.
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Reset only after dispatch, so the up or cancel event is still routed by this
            // gesture's intercept state.
            mScrolling = false;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once scrolling has started, the children get a cancel and the remaining events come
        // here.
        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes events that no child took, so a down on empty space still delivers the rest of
        // the gesture to the detector.
        return true;
    }
}
