package niks.poster.maker.colorpicker;

import android.content.Context;
import android.util.TypedValue;

class NIKS_POSTER_MAKER_Resources {

	/**
	 * Converts a length in density-independent pixels to pixels on this screen.
	 */
	public static float dipToPixels(Context context, float dip) {
		// At a density of 2, 40 dip comes to 80 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}
}
