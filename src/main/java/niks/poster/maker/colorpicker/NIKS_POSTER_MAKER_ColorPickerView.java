package niks.poster.maker.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Colour picker: a hue and saturation square with a brightness bar beside it, both showing and
 * changing the one colour being picked, so that any opaque colour, black and white too, can be
 * picked.
 */
public class NIKS_POSTER_MAKER_ColorPickerView extends LinearLayout {

	/**
	 * The gap between square and bar is a quarter of the bar's width, so 40 dip gives a 10 dip
	 * left margin.
	 */
	private static final int VALUE_BAR_WIDTH_DIP = 40;

	/**
	 * Shared by the square and the bar, so a change made in either one redraws both.
	 */
	private final NIKS_POSTER_MAKER_ObservableColor observableColor = new NIKS_POSTER_MAKER_ObservableColor();

	public NIKS_POSTER_MAKER_ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		NIKS_POSTER_MAKER_HueSatView hueSat = new NIKS_POSTER_MAKER_HueSatView(context, null);
		hueSat.observeColor(observableColor);
		NIKS_POSTER_MAKER_ValueView value = new NIKS_POSTER_MAKER_ValueView(context);
		value.observeColor(observableColor);
		// The square takes the width that the brightness bar leaves.
		addView(hueSat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		LayoutParams valueParams = new LayoutParams(
				(int) NIKS_POSTER_MAKER_Resources.dipToPixels(context, VALUE_BAR_WIDTH_DIP), LayoutParams.MATCH_PARENT);
		valueParams.leftMargin = valueParams.width / 4;
		addView(value, valueParams);
	}

	/**
	 * Both views observe this colour, so setting it here moves the ring and the bar line at once.
	 */
	public void setColor(int color) {
		observableColor.updateColor(color);
	}

	public int getColor() {
		return observableColor.getColor();
	}
}
