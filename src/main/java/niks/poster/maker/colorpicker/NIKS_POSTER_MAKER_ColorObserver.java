/*
 * Callback through which an implementer is handed an observable color object.
 */
package niks.poster.maker.colorpicker;

public interface NIKS_POSTER_MAKER_ColorObserver {
	public void updateColor(NIKS_POSTER_MAKER_ObservableColor observableColor);
}
