/*
 * Builds a dialog whose content, theme, cancel behaviour and window size are all collected in
 * Builder first. Builder.view inflates the layout at once, so addViewOnclick can attach listeners
 * before the dialog exists. build hands the builder to the private constructor, which applies
 * everything in a single pass.
 */
package com.zaldavik.f2b.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Dialog of a given layout and size, built through Builder.
 */
public class CustomDialog extends Dialog {

    /**
     * The content view is set first, and the window size is applied last, after the dialog's own
     * setup.
     */
    private CustomDialog(Builder builder) {
        super(builder.context, builder.style);
        setContentView(builder.view);
        // The one flag controls both the back key and taps outside the dialog.
        setCancelable(builder.cancelTouchout);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        // The width and height are in pixels taken from dimension resources. Each stays 0 unless
        // its dimen method was called.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = builder.width;
        params.height = builder.height;
        getWindow().setAttributes(params);
    }

    /**
     * view must be called before addViewOnclick and before build, because both read the inflated
     * view.
     */
    public static class Builder {
        private final Context context;
        private int style;
        private int width;
        private int height;
        private boolean cancelTouchout;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * If style is never called, it stays 0, and Dialog then falls back to the context's
         * default dialog theme.
         */
        public Builder style(int themeResId) {
            style = themeResId;
            return this;
        }

        public Builder heightDimenRes(int dimenRes) {
            // getDimensionPixelSize rounds the dimension to whole pixels; for example, 280dp at
            // density 2.0 gives 560.
            height = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            width = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /**
         * With false the dialog closes only through its own buttons.
         */
        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        /**
         * Inflates the layout now, so addViewOnclick can find its views.
         */
        public Builder view(int layoutRes) {
            // The layout is inflated with no parent, so the layout params of its root are dropped,
            // and the size comes only from the window params.
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            // The id must belong to the inflated layout, since findViewById returns null
            // otherwise.
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
