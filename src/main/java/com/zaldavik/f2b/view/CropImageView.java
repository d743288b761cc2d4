/*
 * Displays a bitmap fitted inside the view and lays a movable, resizable crop frame over it,
 * dimming everything outside the frame. imageBounds finds where the image lies in the view.
 * onDraw, onTouchEvent and getCroppedImage all place the frame lazily from those bounds through
 * initFrame, so the frame is rebuilt after a new bitmap or a size change empties it. A touch
 * records which edges the drag holds, and later moves shift those edges, kept inside the image and
 * above a minimum size. getCroppedImage maps the frame back through the inverted image matrix into
 * bitmap pixels.
 */
package com.zaldavik.f2b.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Shows a photo with a crop frame over it. Dragging inside the frame moves it, dragging near an
 * edge or corner resizes it; getCroppedImage returns the part of the bitmap under the frame.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * Crop frame in view coordinates, padding included; empty means it has not been placed yet.
     */
    private final RectF mFrame = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    /**
     * A touch within this many px of an edge grabs it: 24dp, so 72 px at density 3. mMinSize is
     * the smallest width or height the frame keeps (48dp).
     */
    private final float mTouchRadius;
    private final float mMinSize;
    /** The edges a drag moves; all four move the whole frame. */
    private boolean mLeft, mTop, mRight, mBottom;
    /**
     * Previous touch point; each move applies only the change since this point.
     */
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinSize = 48 * density;
        // FIT_CENTER keeps the whole image inside the view, so a frame held within the image
        // bounds never leaves the view.
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
        mShadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Emptied so that the next draw places a fresh frame over the new image.
        mFrame.setEmpty();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFrame.setEmpty();
    }

    /**
     * Where the image is drawn, in view coordinates; null without an image.
     */
    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        // A width of 0 means the view is not laid out yet, so the image matrix does not yet place
        // the image.
        if (drawable == null || getWidth() == 0) {
            return null;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix maps drawable coordinates into the content area; adding the padding
        // offset turns them into view coordinates.
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        return bounds;
    }

    /**
     * Starts the frame an eighth inside the image on each side.
     */
    private void initFrame(RectF bounds) {
        // Only an empty frame is reset, so a frame the user has moved survives. Example: bounds of
        // 800 by 600 give insets of 100 and 75, which leaves a 600 by 450 frame centred on the
        // image.
        if (mFrame.isEmpty()) {
            mFrame.set(bounds);
            mFrame.inset(bounds.width() / 8, bounds.height() / 8);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = imageBounds();
        if (bounds == null) {
            return;
        }
        initFrame(bounds);
        // Four shade strips: full width above and below the frame, then left and right of it
        // between its top and bottom, so no area is dimmed twice.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, mFrame.top, mShadePaint);
        canvas.drawRect(bounds.left, mFrame.bottom, bounds.right, bounds.bottom, mShadePaint);
        canvas.drawRect(bounds.left, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, bounds.right, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF bounds = imageBounds();
        if (bounds == null) {
            return super.onTouchEvent(event);
        }
        initFrame(bounds);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF reach = new RectF(mFrame);
                reach.inset(-mTouchRadius, -mTouchRadius);
                if (!reach.contains(x, y)) {
                    // Returning false leaves the gesture to others, and no further events of that
                    // gesture arrive here.
                    return false;
                }
                mLeft = Math.abs(x - mFrame.left) < mTouchRadius;
                // When a small frame puts both edges within reach, left wins over right and top
                // wins over bottom.
                mRight = !mLeft && Math.abs(x - mFrame.right) < mTouchRadius;
                mTop = Math.abs(y - mFrame.top) < mTouchRadius;
                mBottom = !mTop && Math.abs(y - mFrame.bottom) < mTouchRadius;
                if (!mLeft && !mRight && !mTop && !mBottom) {
                    // A touch inside the frame but near no edge grabs all four edges, which means
                    // the whole frame moves.
                    mLeft = mRight = mTop = mBottom = true;
                }
                mLastX = x;
                mLastY = y;
                // Keeps a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                if (mLeft && mRight && mTop && mBottom) {
                    // Clamps the shift so the frame stays inside the image. Example: with
                    // frame.left 110, bounds.left 100 and dx -30, dx becomes -10.
                    dx = Math.max(bounds.left - mFrame.left, Math.min(dx, bounds.right - mFrame.right));
                    dy = Math.max(bounds.top - mFrame.top, Math.min(dy, bounds.bottom - mFrame.bottom));
                    mFrame.offset(dx, dy);
                } else {
                    if (mLeft) {
                        // Each grabbed edge stays inside the image and at least mMinSize from its
                        // opposite edge. A corner drag moves one horizontal and one vertical edge.
                        mFrame.left = Math.max(bounds.left, Math.min(mFrame.left + dx, mFrame.right - mMinSize));
                    }
                    if (mRight) {
                        mFrame.right = Math.min(bounds.right, Math.max(mFrame.right + dx, mFrame.left + mMinSize));
                    }
                    if (mTop) {
                        mFrame.top = Math.max(bounds.top, Math.min(mFrame.top + dy, mFrame.bottom - mMinSize));
                    }
                    if (mBottom) {
                        mFrame.bottom = Math.min(bounds.bottom, Math.max(mFrame.bottom + dy, mFrame.top + mMinSize));
                    }
                }
                invalidate();
                return true;
            default:
                // Up, cancel and other actions are consumed without change; the grabbed edges are
                // set afresh on the next down.
                return true;
        }
    }

    /**
     * The bitmap pixels under the frame; null without a bitmap.
     */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        RectF bounds = imageBounds();
        if (!(drawable instanceof BitmapDrawable) || bounds == null) {
            return null;
        }
        initFrame(bounds);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Matrix inverse = new Matrix();
        // The inverse maps content-area coordinates back to drawable coordinates, which is why the
        // padding is removed from the frame first.
        getImageMatrix().invert(inverse);
        // The drawable may be density-scaled; the crop is in the bitmap's own pixels.
        inverse.postScale(bitmap.getWidth() / (float) drawable.getIntrinsicWidth(),
                bitmap.getHeight() / (float) drawable.getIntrinsicHeight());
        RectF crop = new RectF(mFrame);
        crop.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(crop);
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int right = Math.min(bitmap.getWidth(), Math.round(crop.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(crop.bottom));
        // The rounded edges are clamped to the bitmap, and width and height are kept at least 1
        // because createBitmap rejects sizes of zero.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
