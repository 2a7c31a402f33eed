package niks.poster.maker.colorpicker;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour being picked, held as hue, saturation and value; every change is told to its
 * observers.
 */
public class NIKS_POSTER_MAKER_ObservableColor {

	/**
	 * Starts at 0, 0, 0, which is black, until a colour is set.
	 */
	private final float[] hsv = new float[3];
	private final List<NIKS_POSTER_MAKER_ColorObserver> observers = new ArrayList<NIKS_POSTER_MAKER_ColorObserver>();

	public void addObserver(NIKS_POSTER_MAKER_ColorObserver observer) {
		observers.add(observer);
	}

	/** Hue in degrees, 0 to 360. */
	public float getHue() {
		return hsv[0];
	}

	/** Saturation, 0 to 1. */
	public float getSat() {
		return hsv[1];
	}

	/** Value (brightness), 0 to 1. */
	public float getValue() {
		return hsv[2];
	}

	/** The opaque colour these hue, saturation and value make. */
	public int getColor() {
		return Color.HSVToColor(hsv);
	}

	/**
	 * colorToHSV keeps no alpha, so getColor after this gives the same colour made opaque.
	 */
	public void updateColor(int color) {
		Color.colorToHSV(color, hsv);
		notifyObservers();
	}

	public void updateHueSat(float hue, float sat) {
		hsv[0] = hue;
		hsv[1] = sat;
		notifyObservers();
	}

	public void updateValue(float value) {
		hsv[2] = value;
		notifyObservers();
	}

	/**
	 * Observers are told in the order they were added, on the thread that made the change.
	 */
	private void notifyObservers() {
		for (NIKS_POSTER_MAKER_ColorObserver observer : observers) {
			observer.updateColor(this);
		}
	}
}
