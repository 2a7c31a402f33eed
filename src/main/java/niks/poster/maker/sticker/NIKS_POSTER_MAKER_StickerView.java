package niks.poster.maker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import niks.poster.maker.imagetouch.NIKS_POSTER_MAKER_Vector2D;
import torrolix.poster.maker.R;

/**
 * A sticker that fills its frame and draws its bitmap inside through a matrix, first centred. In
 * edit mode it also draws a frame round the bitmap with three handles: delete at the top left, top
 * at the bottom left, and at the bottom right one that scales and rotates the sticker as it is
 * dragged. Out of edit it draws only the bitmap. A touch off the bitmap and its handles is not
 * taken, so the views beneath get it.
 */
public class NIKS_POSTER_MAKER_StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(NIKS_POSTER_MAKER_StickerView stickerView);

        void onTop(NIKS_POSTER_MAKER_StickerView stickerView);
    }

    /**
     * mode is set on a down and kept through the moves that follow, until up or cancel puts it
     * back to NONE.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final Bitmap deleteBitmap, topBitmap, resizeBitmap;
    private final RectF deleteRect = new RectF(), topRect = new RectF(), resizeRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private boolean isInEdit;
    /**
     * False until the first draw or touch lays the bitmap out, and set false again whenever a new
     * bitmap is set.
     */
    private boolean centred;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public NIKS_POSTER_MAKER_StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_top);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 2 dip border, scaled by the screen density.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void SetStickBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        centred = false;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a bitmap is set.
        if (mBitmap == null) {
            return;
        }
        // corners() also lays the bitmap out the first time, so it has to run before the bitmap is
        // drawn through the matrix.
        float[] c = corners();
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last side back to the first corner: at i = 6 the bottom
                // left joins the top left, which closes the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            placeHandles(c);
            canvas.drawBitmap(deleteBitmap, deleteRect.left, deleteRect.top, null);
            canvas.drawBitmap(resizeBitmap, resizeRect.left, resizeRect.top, null);
            canvas.drawBitmap(topBitmap, topRect.left, topRect.top, null);
        }
    }

    /** The bitmap's corners on the view, clockwise from the top left, as x, y pairs. */
    private float[] corners() {
        // Done at the first draw or touch rather than on set, so getWidth and getHeight are the
        // size the view was laid out at.
        if (!centred) {
            // Shrunk to fit, if it is larger than the view, then centred.
            float scale = Math.min(1f, Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
            centred = true;
        }
        float[] c = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(c);
        return c;
    }

    /** Centres each handle on its corner: delete top left, resize bottom right, top bottom left. */
    private void placeHandles(float[] c) {
        centreOn(deleteRect, deleteBitmap, c[0], c[1]);
        centreOn(resizeRect, resizeBitmap, c[4], c[5]);
        centreOn(topRect, topBitmap, c[6], c[7]);
    }

    private static void centreOn(RectF rect, Bitmap handle, float x, float y) {
        rect.set(x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, x + handle.getWidth() / 2f, y + handle.getHeight() / 2f);
    }

    private boolean onBitmap(float x, float y) {
        // A point is on the bitmap when the inverse matrix takes it inside the bitmap's own
        // bounds, which still holds once the sticker is rotated.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are placed from the current corners before the hit tests, since this
                // touch may come before they were drawn at this position.
                placeHandles(c);
                // Handles are tested before the bitmap and only in edit mode, in the order delete,
                // top, resize; every one but resize calls the listener, so it must be set before
                // the sticker takes touches.
                if (isInEdit && deleteRect.contains(x, y)) {
                    operationListener.onDeleteClick();
                } else if (isInEdit && topRect.contains(x, y)) {
                    operationListener.onTop(this);
                } else if (isInEdit && resizeRect.contains(x, y)) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                    }
                    mode = DRAG;
                } else {
                    // Returning false for a touch off the bitmap and handles leaves that gesture
                    // to the views beneath.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // The move is in view coordinates and is added after the scale and rotation
                    // already in the matrix.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scales and turns about the bitmap's centre, as the handle moves away from it
                    // and round it.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    NIKS_POSTER_MAKER_Vector2D from = new NIKS_POSTER_MAKER_Vector2D(lastX - cx, lastY - cy);
                    NIKS_POSTER_MAKER_Vector2D to = new NIKS_POSTER_MAKER_Vector2D(x - cx, y - cy);
                    // Moving the handle from 100 to 120 pixels off the centre scales by 1.2.
                    float scale = to.length() / from.length();
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate(NIKS_POSTER_MAKER_Vector2D.getAngle(from, to), cx, cy);
                }
                // The last point moves on after every step, so each move applies only the change
                // since the one before.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }
}
