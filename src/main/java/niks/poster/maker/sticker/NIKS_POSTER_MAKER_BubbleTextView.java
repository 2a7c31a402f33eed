package niks.poster.maker.sticker;

import android.content.Context;

/**
 * A text bubble on the editor, taken in and out of edit as a sticker is.
 */
public class NIKS_POSTER_MAKER_BubbleTextView extends NIKS_POSTER_MAKER_StickerView {

    /**
     * Draws, handles and takes touches exactly as a sticker does.
     */
    public NIKS_POSTER_MAKER_BubbleTextView(Context context) {
        super(context);
    }
}
