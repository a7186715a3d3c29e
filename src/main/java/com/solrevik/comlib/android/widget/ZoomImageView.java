/*
 * Shows the image through drawMatrix. That matrix is baseMatrix, which fits the image centred in
 * the view, followed by zoomMatrix, which holds the user's zoom and pan in view coordinates. Every
 * touch goes to a scale detector and a gesture detector. Pinch, scroll and double tap change
 * zoomMatrix and then call applyMatrix, which shifts the image so it covers the view, or centres
 * it on any axis where it is smaller, and then rebuilds and applies drawMatrix. A new drawable or
 * a new view size resets both matrices to fit at zoom 1.
 */
package com.solrevik.comlib.android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An image view that fits its image in the centre and lets the user zoom it (pinch, or a double
 * tap between 1x and 2x) and move the zoomed image about. A single tap on the image is told to
 * the OnPhotoTapListener with where it fell, as fractions of the image's width and height; a tap
 * beside the image is an ordinary click.
 */
public class ZoomImageView extends ImageView {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Fits the image's own size into the view; it stays the identity when there is no image or no
     * size yet.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Only ever gets scales and translations, so its X scale is the current zoom.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Working result of getDisplayRect: baseMatrix followed by zoomMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getZoom();
                float factor = detector.getScaleFactor();
                // The factor is limited so the zoom stays between 1 and MAX_SCALE: at zoom 2.5, a
                // factor of 1.5 becomes 3 / 2.5 = 1.2.
                factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
                // Scaling about the focus keeps the point between the fingers in place.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down is needed for the detector to report the scrolls and taps that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Moves during a pinch are left to the scale detector.
                if (scaleDetector.isInProgress()) {
                    return true;
                }
                RectF before = getDisplayRect();
                // distanceX and distanceY are the old position minus the new, so they are negated
                // to move the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                RectF after = getDisplayRect();
                // once the image cannot move any further sideways, a pager around it may take over
                if (before != null && after != null && before.left == after.left
                        && Math.abs(distanceX) > Math.abs(distanceY)) {
                    disallowParentIntercept(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getZoom();
                // Below 2x the image goes to 2x, otherwise back to 1x: from zoom 1 the factor is
                // 2, from zoom 3 it is 1 / 3.
                float target = scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                // Scaling about the tap point keeps that point in place; applyMatrix then
                // re-centres the image when it is back at 1x.
                zoomMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // If the image is drawn from left 100 and is 400 wide, a tap at x 300 gives
                    // (300 - 100) / 400 = 0.5.
                    photoTapListener.onPhotoTap(ZoomImageView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else {
                    performClick();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * The view places the image itself, so it keeps the MATRIX scale type.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // ImageView uses the image matrix only with the MATRIX scale type, so any other type would
        // drop the zoom.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize starts again from zoom 1.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // An unzoomed image lets a parent such as a pager take the swipe; a zoomed one keeps
            // it until onScroll hands it back.
            disallowParentIntercept(getZoom() > 1f);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the detectors get the whole gesture.
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Fits the image in the centre of the view at zoom 1.
     */
    private void resetMatrix() {
        // setImageDrawable runs in ImageView's constructor, before the matrices exist
        if (zoomMatrix == null) {
            return;
        }
        Drawable d = getDrawable();
        // Zoom and pan are dropped as well, so a new image or a new size starts at 1x.
        zoomMatrix.reset();
        baseMatrix.reset();
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewW > 0 && viewH > 0) {
            // CENTER scales uniformly so the whole image fits, centred on the axis that has room
            // to spare.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * The image's rectangle on the view, or null without an image.
     */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the image's own bounds through base then zoom, and leaves drawMatrix set to the
        // matrix used for display.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the zoomed image over the view (centred where it is smaller than the view) and shows
     * it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // An axis where the image is no larger than the view is centred; otherwise a gap at
            // either edge is closed. With viewW 400, an image 300 wide at left 20 moves by (400 -
            // 300) / 2 - 20 = 30.
            if (rect.width() <= viewW) {
                dx = (viewW - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewW) {
                dx = viewW - rect.right;
            }
            if (rect.height() <= viewH) {
                dy = (viewH - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewH) {
                dy = viewH - rect.bottom;
            }
            zoomMatrix.postTranslate(dx, dy);
            // Called again only to rebuild drawMatrix with the shift just added; its rectangle is
            // not needed.
            getDisplayRect();
        }
        setImageMatrix(drawMatrix);
    }
}
