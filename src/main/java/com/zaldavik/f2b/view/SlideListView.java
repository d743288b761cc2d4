/*
 * Every touch goes through slide before ListView's own handling, so a mostly sideways drag on a
 * SlideItem row moves that row and does not scroll or press the list. A down records the start
 * point and the row under it, and closes any other open row. A move decides once per gesture
 * whether it is a slide. An up or cancel lets the row settle and keeps it as the open one. The
 * fields carry this state from one event to the next.
 */
package com.zaldavik.f2b.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose SlideItem rows open their menu when swiped left and close when swiped right.
 * Touching another row closes the open one. Other rows behave as in a plain ListView.
 */
public class SlideListView extends ListView {

    /**
     * Pixels a finger must travel before a move can count as a slide, scaled for the screen.
     */
    private final int mTouchSlop;
    /**
     * mLastX is the previous event's x, so each move drags the row only by the distance since
     * then.
     */
    private float mDownX, mDownY, mLastX;
    /**
     * Null when the down hit no row or a row that is not a SlideItem; slide then never claims the
     * gesture.
     */
    private SlideItem mTouched;
    private SlideItem mOpened;
    /**
     * Reset on every down, so each gesture is judged afresh.
     */
    private boolean mSliding;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Running slide in both methods catches the gesture whether a row's child or the list
        // itself got the down; once intercept returns true, the rest of the gesture comes to
        // onTouchEvent.
        return slide(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slide(ev) || super.onTouchEvent(ev);
    }

    /**
     * Follows a sideways drag of a SlideItem row; returns true while the row is being dragged.
     */
    private boolean slide(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                // pointToPosition gives an adapter position, and subtracting the first visible one
                // gives the child index; position 12 with first visible 10 is child 2.
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouched = row instanceof SlideItem ? (SlideItem) row : null;
                // Touching the open row itself keeps it open, so it can be dragged shut.
                if (mOpened != null && mOpened != mTouched) {
                    mOpened.close();
                    mOpened = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8, a move of dx 20 and dy 5 starts a slide, while dx 20 and dy 25
                // is left to the list's scroll.
                if (!mSliding && mTouched != null && Math.abs(ev.getX() - mDownX) > mTouchSlop
                        && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    mSliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The list drops its own press or scroll of this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSliding) {
                    // Last minus current, so moving left by 15 px drags by +15 and shows more of
                    // the menu.
                    mTouched.drag((int) (mLastX - ev.getX()));
                }
                mLastX = ev.getX();
                return mSliding;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    mTouched.settle();
                    // This is kept even when settle closes the row; a later close on it then
                    // starts a zero-length scroll.
                    mOpened = mTouched;
                    return true;
                }
                return false;
            default:
                return mSliding;
        }
    }
}
