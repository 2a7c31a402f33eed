package niks.poster.maker.sticker;

/**
 * The prompt for a text bubble's words; the editor only holds a field of it.
 */
public class NIKS_POSTER_MAKER_BubbleInputDialog {
}
