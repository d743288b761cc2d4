package com.zaldavik.f2b.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A RecyclerView with pull-to-refresh and load-more. Pulling down at the top calls onRefresh,
 * scrolling down to the end (or dragging up there) calls onLoadMore while more pages are offered.
 * The host ends either with refreshOrLoadComplete, which also withdraws the offer of more: the
 * host calls setHasMore again only after a full page, so a short page stops the loading.
 */
public class PullRecyclerView extends RecyclerView {

    private OnPullRefreshListener mListener;
    private boolean mHasMore;
    /**
     * Set when onRefresh or onLoadMore is called, until refreshOrLoadComplete. While set, no
     * load-more starts.
     */
    private boolean mLoading;
    /** Distance pulled down at the top, in px; the list follows at half of it. */
    private float mPull;
    private float mLastY;
    private final float mRefreshDistance;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp of list movement, which is 120 dp of finger pull, as the list follows at half.
        mRefreshDistance = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * Ends a refresh or a load-more; safe to call more than once.
     */
    public void refreshOrLoadComplete() {
        mLoading = false;
        mHasMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is in screen coordinates, so the translation applied while pulling does
                // not skew it.
                mLastY = ev.getRawY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once pulling, moving up shrinks the pull back to zero before the list scrolls.
                if (atTop() && (mPull > 0 || dy > 0)) {
                    mPull = Math.max(0, mPull + dy);
                    setTranslationY(mPull / 2);
                } else if (dy < 0) {
                    // A list its host sizes to hold every row never scrolls itself, so a drag up
                    // at its end asks for more too.
                    loadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Refresh is called only when released past the distance; a shorter pull just
                // snaps back.
                if (mPull / 2 >= mRefreshDistance && mListener != null) {
                    mLoading = true;
                    mListener.onRefresh();
                }
                mPull = 0;
                setTranslationY(0);
                break;
        }
        // Events still reach the list, so it also scrolls as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only scrolling toward the end asks for more.
        if (dy > 0) {
            loadMore();
        }
    }

    private void loadMore() {
        if (mHasMore && !mLoading && mListener != null && !canScrollVertically(1)) {
            mLoading = true;
            // The offer is withdrawn at once, so another page needs setHasMore again.
            mHasMore = false;
            mListener.onLoadMore();
        }
    }

    /**
     * True when neither the list nor a scrolling parent it sits in can scroll further up.
     */
    private boolean atTop() {
        View view = this;
        while (view != null) {
            if (view.canScrollVertically(-1)) {
                return false;
            }
            ViewParent parent = view.getParent();
            // Walks up to the root, stopping at the first parent that is not a View.
            view = parent instanceof View ? (View) parent : null;
        }
        return true;
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
