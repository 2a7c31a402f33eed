package niks.poster.maker.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Define a View that is square dimensionally and as large as possible within its parent. Also clamp
 * the size from below to reduce scaling artifacts.
 */
class NIKS_POSTER_MAKER_SquareView extends View {

	private static final int MIN_SIZE_DIP = 200;

	private final int minSizePx;

	public NIKS_POSTER_MAKER_SquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		minSizePx = (int)NIKS_POSTER_MAKER_Resources.dipToPixels(context, MIN_SIZE_DIP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int size;
		// When width is unconstrained the height alone decides the side, and vice versa, so the
		// view stays square.
		if (widthMode == MeasureSpec.UNSPECIFIED){
			size = heightSize;
		}
		else if (heightMode == MeasureSpec.UNSPECIFIED){
			size = widthSize;
		}
		else {
			size = Math.min(widthSize, heightSize);
		}
		// The side never drops below the minimum in pixels, even if that overflows the space the
		// parent offered.
		size = Math.max(size, minSizePx);
		setMeasuredDimension(size, size);
	}
}
