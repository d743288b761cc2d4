/*
 * Builds one child view per adapter item, each with a click and a long-click that report the tag
 * and its position to the listeners set here. The layout builds all children again whenever the
 * adapter signals a change. Line limiting is left to FlowLayout through getMaxLines, which returns
 * LIMIT_LINES while the limit is on.
 */
package com.zaldavik.f2b.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of tags from a TagAdapter, with a click and a long-click per tag. With the limit
 * on, only the first LIMIT_LINES lines of tags are shown.
 */
public class TagFlowLayout extends FlowLayout {

    private static final int LIMIT_LINES = 3;
    private TagAdapter mTagAdapter;
    private boolean mLimit = true;
    private OnTagClickListener mOnTagClickListener;
    private OnLongClickListener mOnLongClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // The listener is installed before the first build, so each later notifyDataChanged
        // rebuilds this layout.
        mTagAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Old tags go first, so after each change there are exactly getCount children; a count of
        // 0 leaves the layout empty.
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            // A final copy per pass, so each tag's listeners report their own index.
            final int position = i;
            final View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setAdapter.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            tag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnLongClickListener != null) {
                        mOnLongClickListener.onLongClick(tag, position);
                    }
                    // True even with no listener, so a long press is always consumed and no click
                    // follows it.
                    return true;
                }
            });
            addView(tag);
        }
    }

    public void setLimit(boolean limit) {
        mLimit = limit;
        // Asks for a new measure so FlowLayout applies the new line count.
        requestLayout();
    }

    @Override
    protected int getMaxLines() {
        return mLimit ? LIMIT_LINES : super.getMaxLines();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }
}
