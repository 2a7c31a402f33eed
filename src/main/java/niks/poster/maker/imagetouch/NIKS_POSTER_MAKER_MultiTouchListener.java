package niks.poster.maker.imagetouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view under one finger, and scales and rotates it under two. Touches are read in the
 * parent's coordinates, so the view's own movement, scale and rotation do not feed back into them.
 */
public class NIKS_POSTER_MAKER_MultiTouchListener implements View.OnTouchListener {

	private float lastX, lastY;
	private boolean dragging;
	private NIKS_POSTER_MAKER_Vector2D lastSpan;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only a copy is moved into the parent's coordinates, so the event the view gets is left
		// as it was; the copy is recycled at the end.
		MotionEvent inParent = MotionEvent.obtain(event);
		inParent.transform(view.getMatrix());
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startDrag(inParent);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastSpan = span(inParent);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left behind takes up the drag from where it is now.
				lastSpan = null;
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// lastSpan is null after a finger lifts, so two-finger moves only scale and rotate
				// after a fresh second finger goes down.
				if (event.getPointerCount() >= 2 && lastSpan != null) {
					NIKS_POSTER_MAKER_Vector2D span = span(inParent);
					// Scale follows the ratio of the finger spans: a span growing from 100 to 150
					// pixels multiplies the scale by 1.5, and X and Y are kept equal.
					float scale = view.getScaleX() * span.length() / lastSpan.length();
					view.setScaleX(scale);
					view.setScaleY(scale);
					// getAngle normalizes its arguments, so it is given copies.
					view.setRotation(view.getRotation() + NIKS_POSTER_MAKER_Vector2D.getAngle(
							new NIKS_POSTER_MAKER_Vector2D(lastSpan.x, lastSpan.y), new NIKS_POSTER_MAKER_Vector2D(span.x, span.y)));
					lastSpan = span;
				} else if (!dragging) {
					// The first move after a finger lifts only records the start point, so the
					// view does not jump to the remaining finger.
					startDrag(inParent);
				} else {
					view.setTranslationX(view.getTranslationX() + inParent.getX() - lastX);
					view.setTranslationY(view.getTranslationY() + inParent.getY() - lastY);
					lastX = inParent.getX();
					lastY = inParent.getY();
				}
				break;
			default:
				break;
		}
		inParent.recycle();
		return true;
	}

	private void startDrag(MotionEvent inParent) {
		lastX = inParent.getX();
		lastY = inParent.getY();
		dragging = true;
	}

	private static NIKS_POSTER_MAKER_Vector2D span(MotionEvent event) {
		return new NIKS_POSTER_MAKER_Vector2D(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}
}
