/*
 * Paints a vertical gradient from the shared hue and saturation at full brightness down to black,
 * and draws a line at the current value. A touch sets only the value on the shared colour. The
 * colour then notifies every observer, so the square, whose ring colour follows the value, redraws
 * as well.
 */
package niks.poster.maker.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar beside the hue and saturation square that picks the value (brightness): the picked hue and
 * saturation at full brightness at the top, black at the bottom.
 */
public class NIKS_POSTER_MAKER_ValueView extends View implements NIKS_POSTER_MAKER_ColorObserver {

	private final Paint barPaint = new Paint();
	private final Paint markPaint = new Paint();
	/**
	 * Set by observeColor, which must run before this view draws or is touched.
	 */
	private NIKS_POSTER_MAKER_ObservableColor observableColor;

	public NIKS_POSTER_MAKER_ValueView(Context context) {
		super(context);
		markPaint.setStrokeWidth(NIKS_POSTER_MAKER_Resources.dipToPixels(context, 3));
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
		int top = Color.HSVToColor(new float[]{observableColor.getHue(), observableColor.getSat(), 1f});
		// A new gradient is built on every draw, so it follows both the latest hue and saturation
		// and any change of height.
		barPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), top, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
		// With value 0.75 and height 400, y = 0.25 * 400 = 100, a quarter of the way down.
		float y = (1f - observableColor.getValue()) * getHeight();
		markPaint.setColor(observableColor.getValue() > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawLine(0, y, getWidth(), y, markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch at the top gives value 1, and one at or below the bottom gives 0. With height
		// 400, y = 300 gives 1 - 0.75 = 0.25.
		observableColor.updateValue(1f - NIKS_POSTER_MAKER_HueSatView.clamp(event.getY() / getHeight()));
		return true;
	}
}
