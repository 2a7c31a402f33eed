/*
 * Bakes a fixed hue and saturation field into a small bitmap once, stretches it over the view on
 * each draw, and rings the shared colour's position on it. It shares one observable colour with
 * the brightness bar. A touch here writes hue and saturation into that colour, which notifies
 * every observer, this view included. Each observer only invalidates and reads the colour back
 * when it next draws.
 */
package niks.poster.maker.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Square that picks hue along its width (0 to 360 degrees, left to right) and saturation along its
 * height (1 at the top, 0 at the bottom) by touch; a ring marks the colour being picked.
 */
public class NIKS_POSTER_MAKER_HueSatView extends NIKS_POSTER_MAKER_SquareView implements NIKS_POSTER_MAKER_ColorObserver {

	private static final int FIELD_SIZE = 64;

	/**
	 * A 64 by 64 field. The filtering paint smooths it when it is stretched to the view, and
	 * bounds is reused so that drawing makes no new rectangle.
	 */
	private final Bitmap field = Bitmap.createBitmap(FIELD_SIZE, FIELD_SIZE, Bitmap.Config.ARGB_8888);
	private final Paint fieldPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect bounds = new Rect();
	/**
	 * Null until observeColor runs, and both drawing and touch read it, so observeColor must be
	 * called before the view is drawn or touched.
	 */
	private NIKS_POSTER_MAKER_ObservableColor observableColor;

	public NIKS_POSTER_MAKER_HueSatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float[] hsv = {0, 0, 1};
		for (int x = 0; x < FIELD_SIZE; x++) {
			for (int y = 0; y < FIELD_SIZE; y++) {
				// Value stays 1, so the field never darkens. The last column gets hue 360 * 63 /
				// 63 = 360, and the top row gets saturation 1 - 0 / 63 = 1.
				hsv[0] = 360f * x / (FIELD_SIZE - 1);
				hsv[1] = 1f - (float) y / (FIELD_SIZE - 1);
				field.setPixel(x, y, Color.HSVToColor(hsv));
			}
		}
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(NIKS_POSTER_MAKER_Resources.dipToPixels(context, 2));
	}

	public void observeColor(NIKS_POSTER_MAKER_ObservableColor observableColor) {
		this.observableColor = observableColor;
		observableColor.addObserver(this);
	}

	@Override
	public void updateColor(NIKS_POSTER_MAKER_ObservableColor observableColor) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(field, null, bounds, fieldPaint);
		// With width 300 and hue 120, x = 120 / 360 * 300 = 100. The ring is black above value 0.5
		// and white at or below it.
		float x = observableColor.getHue() / 360f * getWidth();
		float y = (1f - observableColor.getSat()) * getHeight();
		markPaint.setColor(observableColor.getValue() > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(x, y, NIKS_POSTER_MAKER_Resources.dipToPixels(getContext(), 8), markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch action sets the colour, moves and lifts included. Clamping keeps a drag past
		// an edge in range, so x = -20 gives hue 0 and x past the right edge gives 360.
		float hue = 360f * clamp(event.getX() / getWidth());
		float sat = 1f - clamp(event.getY() / getHeight());
		observableColor.updateHueSat(hue, sat);
		return true;
	}

	/**
	 * Package-wide so that the brightness bar clamps its touches the same way.
	 */
	static float clamp(float fraction) {
		return Math.max(0f, Math.min(1f, fraction));
	}
}
