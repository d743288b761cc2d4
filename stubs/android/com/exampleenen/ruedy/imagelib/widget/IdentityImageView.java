/*
 * Stand-in for the image library's IdentityImageView (com.exampleenen.ruedy.imagelib.widget),
 * which no registry serves: a round avatar with a small round badge at its lower right, the avatar
 * ringed by a border of a set width (dp) and colour.
 */
package com.exampleenen.ruedy.imagelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class IdentityImageView extends ViewGroup {

    private final CircleImageView bigCircleImageView;
    private final CircleImageView smallCircleImageView;

    public IdentityImageView(Context context) {
        this(context, null);
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentityImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bigCircleImageView = new CircleImageView(context);
        smallCircleImageView = new CircleImageView(context);
        addView(bigCircleImageView);
        addView(smallCircleImageView);
    }

    public ImageView getBigCircleImageView() {
        return bigCircleImageView;
    }

    public ImageView getSmallCircleImageView() {
        return smallCircleImageView;
    }

    public void setBorderWidth(int width) {
        bigCircleImageView.border.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        bigCircleImageView.invalidate();
    }

    public void setBorderColor(int color) {
        bigCircleImageView.border.setColor(color);
        bigCircleImageView.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (60 * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int side = Math.min(width, height);
        bigCircleImageView.measure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY));
        smallCircleImageView.measure(MeasureSpec.makeMeasureSpec(side / 3, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(side / 3, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = bigCircleImageView.getMeasuredWidth();
        int left = (r - l - side) / 2;
        int top = (b - t - side) / 2;
        bigCircleImageView.layout(left, top, left + side, top + side);
        int small = smallCircleImageView.getMeasuredWidth();
        smallCircleImageView.layout(left + side - small, top + side - small, left + side, top + side);
    }

    /**
     * An ImageView drawn inside a circle, with the border stroked on its rim.
     */
    private static class CircleImageView extends ImageView {

        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path circle = new Path();

        CircleImageView(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            circle.reset();
            circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(circle);
            super.onDraw(canvas);
            canvas.restore();
            if (border.getStrokeWidth() > 0) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border.getStrokeWidth() / 2, border);
            }
        }
    }
}
