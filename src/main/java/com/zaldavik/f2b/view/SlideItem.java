package com.zaldavik.f2b.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row holding a content view and, beyond its right edge, a menu view (delete). The row is
 * dragged sideways by SlideListView; on release it settles open (menu shown) or closed.
 */
public class SlideItem extends ViewGroup {

    private View mContent;
    private View mMenu;
    private final Scroller mScroller;

    public SlideItem(Context context) {
        this(context, null);
    }

    public SlideItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    /**
     * Any earlier pair is removed first, so a second call replaces the row's views. Both views
     * must be set before the row is first measured or laid out.
     */
    public void setContentView(View content, View menu) {
        removeAllViews();
        mContent = content;
        mMenu = menu;
        addView(content);
        addView(menu);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams params = mContent.getLayoutParams();
        mContent.measure(getChildMeasureSpec(widthMeasureSpec, 0, params.width),
                getChildMeasureSpec(heightMeasureSpec, 0, params.height));
        int height = mContent.getMeasuredHeight();
        // The menu keeps its own natural width but is forced to the content's height, so it fills
        // the row from top to bottom.
        mMenu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The row is only as wide as its content. The menu lies past the right edge and is brought
        // in by scrolling.
        setMeasuredDimension(resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = mContent.getMeasuredWidth();
        mContent.layout(0, 0, width, mContent.getMeasuredHeight());
        mMenu.layout(width, 0, width + mMenu.getMeasuredWidth(), mMenu.getMeasuredHeight());
    }

    /**
     * Moves the row by dx px (positive shows more of the menu), kept between closed and open.
     */
    void drag(int dx) {
        // Clamped to 0..menu width. For example, with a 120 px menu, scrollX 100 and dx 50, it
        // stops at 120.
        scrollTo(Math.max(0, Math.min(getScrollX() + dx, mMenu.getWidth())), 0);
    }

    /**
     * Settles open when at least half of the menu is shown, closed otherwise.
     */
    void settle() {
        // With a 120 px menu, scrollX 60 settles open and 59 settles closed.
        smoothScrollTo(getScrollX() * 2 >= mMenu.getWidth() ? mMenu.getWidth() : 0);
    }

    public boolean isOpen() {
        // Any partial scroll counts as open, including during the closing animation.
        return getScrollX() > 0;
    }

    public void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Keeps redrawing until the scroller has finished, one step per frame.
            postInvalidate();
        }
    }
}
