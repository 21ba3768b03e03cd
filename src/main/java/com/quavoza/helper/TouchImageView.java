/*
 * Image view that takes over its own matrix on the first touch, then pans with one-finger moves
 * and zooms about the pinch focus with two fingers. The scale detector sees every event. A pan is
 * applied only when it is not in a pinch, so the two never fight over the same move. A drag from
 * (100, 100) to (130, 110) shifts the image 30 pixels right and 10 down.
 */
package com.quavoza.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView whose image pans with one finger and zooms with two.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Holds the pan and zoom built up so far; each change is copied into the view with
     * setImageMatrix.
     */
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so post-multiplying builds
                // the total zoom step by step around the fingers' centre.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the first touch the view uses its layout scale type. Copying getImageMatrix first
        // keeps the image where the fitting put it, instead of jumping to the identity position.
        if (getScaleType() != ScaleType.MATRIX) {
            // Starts from the fitted image that the view shows now.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        // Single-finger moves pan only while no pinch is in progress. Otherwise a finger lifting
        // out of a pinch would jump the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // Saved on every event, including down, so each move's pan is the change since the last
        // event.
        lastX = event.getX();
        lastY = event.getY();
        // Consumes every touch so that move events keep arriving after the down.
        return true;
    }
}
