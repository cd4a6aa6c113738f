package com.pelrovia.mobile.common.view.media;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that pinches to zoom (1x to 4x), double-taps between 1x and 2x and pans while zoomed.
 * The picture is first turned by the photo's orientation (setBaseDegree) and fitted again.
 * While the zoomed picture can still move sideways, the pager leaves the drag to it.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private int baseDegree;

    private float scale = 1f;

    private float transX, transY;

    private final ScaleGestureDetector scaleDetector;

    private final GestureDetector gestureDetector;

    public TouchImageView(Activity activity) {
        super(activity);
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                panBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : 2f);
                return true;
            }
        });
    }

    /**
     * Turns the picture clockwise by the photo's orientation, in degrees (0, 90, 180 or 270).
     */
    public void setBaseDegree(int degree) {
        baseDegree = degree;
        invalidate();
    }

    private void zoomTo(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        panBy(0, 0);
    }

    private void panBy(float dx, float dy) {
        // The zoomed picture may move until its edge meets the view's edge.
        float maxX = (scale - 1f) * getWidth() / 2f;
        float maxY = (scale - 1f) * getHeight() / 2f;
        transX = Math.max(-maxX, Math.min(maxX, transX + dx));
        transY = Math.max(-maxY, Math.min(maxY, transY + dy));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        float maxX = (scale - 1f) * getWidth() / 2f;
        return direction > 0 ? transX > -maxX + 1f : transX < maxX - 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.save();
        canvas.translate(transX, transY);
        canvas.scale(scale, scale, cx, cy);
        canvas.rotate(baseDegree, cx, cy);
        Drawable drawable = getDrawable();
        if (baseDegree % 180 != 0 && drawable != null && drawable.getIntrinsicWidth() > 0
                && drawable.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // A quarter turn swaps the picture's sides: fit the turned picture in the view.
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            float fit = Math.min(getWidth() / w, getHeight() / h);
            float turnedFit = Math.min(getWidth() / h, getHeight() / w);
            canvas.scale(turnedFit / fit, turnedFit / fit, cx, cy);
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
