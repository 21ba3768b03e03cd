/*
 * Custom view for one sticker bitmap placed on the view through a single Matrix. Touches go
 * through onTouchEvent. A down touch picks a handle or the bitmap body and sets mode. Moves then
 * translate the matrix, or scale and rotate it about the sticker's centre. onDraw redraws from the
 * same matrix, adding the border and handles when isInEdit is set. Delete, top and enter-edit
 * actions are reported to the OperationListener, which the owner uses to manage its stickers.
 */
package com.quavoza.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.quavoza.R;

/**
 * Draws one sticker bitmap that moves, scales and rotates by touch. In edit it shows a border and
 * three handles: delete (top left), bring to top (top right), scale and rotate (bottom right).
 */
public class StickerView extends View {

    /**
     * The mode is set on ACTION_DOWN and read by ACTION_MOVE; up and cancel reset it.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private Bitmap mBitmap;
    private Bitmap deleteBitmap, topBitmap, resizeBitmap;
    /**
     * Maps bitmap coordinates to view coordinates. Drawing, corner positions and hit tests all go
     * through it, so they stay consistent.
     */
    private Matrix matrix = new Matrix();
    private Paint borderPaint = new Paint();
    private boolean isInEdit;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.handle_delete);
        topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.handle_top);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.handle_resize);
        borderPaint.setColor(Color.WHITE);
        // The border is drawn with drawLine, so only the colour and stroke width matter.
        borderPaint.setStrokeWidth(3);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The bitmap's corners on the view: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        // Pairs of x and y values. Index 0 and 1 are the top left, 4 and 5 the bottom right, as
        // onDraw and onTouchEvent expect.
        float[] pts = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first layout puts the bitmap in the middle.
        if (oldw == 0 && mBitmap != null) {
            // This only runs on the first layout and only if setBitmap came before it. For a
            // 1080-wide view and a 400-wide bitmap, the left edge goes to 340.
            matrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] p = corners();
            // i steps 0, 2, 4, 6. The modulo joins the last corner back to the first, giving four
            // edges.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            drawHandle(canvas, deleteBitmap, p[0], p[1]);
            drawHandle(canvas, topBitmap, p[2], p[3]);
            drawHandle(canvas, resizeBitmap, p[4], p[5]);
        }
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
        // Centres the handle image on the corner.
        canvas.drawBitmap(handle, x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, null);
    }

    private boolean onHandle(Bitmap handle, float hx, float hy, float x, float y) {
        // The hit area is a circle whose radius is half the handle's width. A 60-pixel-wide handle
        // reacts within 30 pixels of its corner.
        return Math.hypot(x - hx, y - hy) <= handle.getWidth() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back through the inverse matrix so the test works on the rotated and
        // scaled bitmap. A zero scale has no inverse, and invert then leaves this matrix as
        // identity.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= mBitmap.getWidth() && pt[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Handles are checked before the body, and the delete handle first, so where they
                // overlap the earlier one wins. Handles react only in edit.
                if (isInEdit && onHandle(deleteBitmap, p[0], p[1], x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (isInEdit && onHandle(topBitmap, p[2], p[3], x, y)) {
                    // Moves this view above its siblings in its parent before telling the
                    // listener.
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                } else if (isInEdit && onHandle(resizeBitmap, p[4], p[5], x, y)) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    // A first touch on the body of a sticker not in edit asks the owner to put it
                    // in edit, and the same touch already starts a drag.
                    if (!isInEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // Returning false on a miss lets the touch reach views underneath. The rest of
                    // that gesture then doesn't come here, so lastX and lastY keep their old
                    // values.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the change since the previous event, whose position was saved at
                    // the end of that call.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scales and turns about the sticker's centre, following the handle.
                    float[] c = corners();
                    // The midpoint of the diagonal from top left to bottom right is the centre
                    // under any rotation.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // The ratio of the finger's distances from the centre. Going from 100 to 150
                    // pixels away scales by 1.5.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    // The change in the finger's angle around the centre, so the sticker turns by
                    // as much as the finger did.
                    double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) degrees, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Saved for every handled event, including the down, so the first move's change is
        // measured from where the touch began.
        lastX = x;
        lastY = y;
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
