/*
 * Two-dimensional vector built on PointF, used to measure the signed angle between two directions.
 */
package niks.poster.maker.imagetouch;

import android.graphics.PointF;

public class NIKS_POSTER_MAKER_Vector2D extends PointF {

	public NIKS_POSTER_MAKER_Vector2D(float x, float y) {
		super(x, y);
	}

	/**
	 * Normalizes both arguments in place, then subtracts their atan2 headings: (1,0) to (0,1)
	 * gives 90 - 0 = 90 degrees. The result is not wrapped, so it lies between -360 and 360.
	 */
	public static float getAngle(NIKS_POSTER_MAKER_Vector2D vector1, NIKS_POSTER_MAKER_Vector2D vector2) {
		vector1.normalize();
		vector2.normalize();
		double angle1 = Math.atan2(vector1.y, vector1.x);
		double angle2 = Math.atan2(vector2.y, vector2.x);
		return (float) ((angle2 - angle1) * (180 / Math.PI));
	}

	public void normalize() {
		float mag = (float) Math.sqrt(x * x + y * y);
		x /= mag;
		y /= mag;
	}
}
