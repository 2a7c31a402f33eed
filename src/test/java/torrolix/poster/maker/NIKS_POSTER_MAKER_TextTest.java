/*
 * Tests the text-sticker screen, opened directly, together with its entry prompt and the
 * colour-picker dialog. The prompt opens as soon as the screen starts, and `enter` fills it in and
 * submits it. `pick` turns hue, saturation and value into touch positions on the picker's square
 * and brightness bar. Both helpers are also used by other test classes. `inked` counts
 * non-transparent pixels; the tests use it to check whether text was drawn, cropped tightly or cut
 * off by a curve.
 */
package torrolix.poster.maker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import niks.poster.maker.colorpicker.NIKS_POSTER_MAKER_ColorPickerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static torrolix.poster.maker.NIKS_POSTER_MAKER_User.*;

/** The text-sticker screen and the colour picker. */
@RunWith(RobolectricTestRunner.class)
public class NIKS_POSTER_MAKER_TextTest {

    private static NIKS_POSTER_MAKER_SelectText open() {
        // setup runs the screen's lifecycle up to resumed, so its prompt dialog is already showing
        // when `open` returns.
        return Robolectric.buildActivity(NIKS_POSTER_MAKER_SelectText.class).setup().get();
    }

    static Dialog enter(String words) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.entertext)).setText(words);
        prompt.findViewById(R.id.submit).performClick();
        // Runs the work posted to the main looper by the submit click before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the prompt so that the caller can check its error text and whether it is still
        // showing.
        return prompt;
    }

    /** Touches the picker's square at hue and saturation, and its brightness bar at value. */
    static void pick(Dialog picker, float hue, float sat, float value) {
        // Idling first lets the dialog lay out, so the widths and heights below are not zero.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup view = (ViewGroup) picker.findViewById(R.id.colorPicker);
        View square = view.getChildAt(0), bar = view.getChildAt(1);
        // x is the hue's share of the width and y is 1 minus saturation: hue 120 on a 360-wide
        // square touches x=120, and saturation 1 touches y=0, the top edge.
        tap(square, hue / 360 * square.getWidth(), (1 - sat) * square.getHeight());
        // Value 1 touches the top of the bar and value 0 its bottom, always at the bar's middle in
        // x.
        tap(bar, bar.getWidth() / 2f, (1 - value) * bar.getHeight());
    }

    @Test
    public void promptRefusesEmptyTextHoldsThirtyCharactersAndReopensOnTheText() {
        NIKS_POSTER_MAKER_SelectText text = open();
        Dialog prompt = enter("");
        EditText input = prompt.findViewById(R.id.entertext);
        // An empty submit shows the "Enter Value" error on the field and keeps the prompt open.
        assertEquals("Enter Value", input.getError().toString());
        assertTrue(prompt.isShowing());

        input.setText("abcdefghijklmnopqrstuvwxyz0123456789");
        // 36 characters are typed but only 30 are kept, so the input has a length limit.
        assertEquals(30, input.getText().length());
        prompt.findViewById(R.id.submit).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("abcdefghijklmnopqrstuvwxyz0123", text.sticktext.getText().toString());

        text.sticktext.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Tapping the text opens a new prompt, which is filled with the current text.
        assertNotSame(prompt, again);
        assertEquals("abcdefghijklmnopqrstuvwxyz0123",
                ((EditText) again.findViewById(R.id.entertext)).getText().toString());
        // Once text is given, cancel only closes the prompt.
        again.findViewById(R.id.cancel).performClick();
        assertFalse(text.isFinishing());
    }

    @Test
    public void cancelBeforeAnyTextLeavesWithNoResult() {
        NIKS_POSTER_MAKER_SelectText text = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(text.isFinishing());
        // With no text given, cancelling finishes the screen and returns no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
    }

    @Test
    public void toolsStyleTheTextAndOpenOnePanelAtATime() {
        NIKS_POSTER_MAKER_SelectText text = open();
        enter("Style me");

        text.text_size.performClick();
        assertEquals(View.VISIBLE, text.lay_size.getVisibility());
        text.text_shadow.performClick();
        // Opening the shadow panel hides the size panel, so at most one panel is shown at a time;
        // a second click on the same tool hides its panel.
        assertEquals(View.INVISIBLE, text.lay_size.getVisibility());
        assertEquals(View.VISIBLE, text.lay_shadow.getVisibility());
        text.text_shadow.performClick();
        assertEquals(View.INVISIBLE, text.lay_shadow.getVisibility());

        text.text_color.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker, 120, 1, 1);
        picker.findViewById(R.id.ok).performClick();
        assertEquals(Color.GREEN, text.sticktext.getCurrentTextColor());
        text.text_color.performClick();
        picker = ShadowDialog.getLatestDialog();
        pick(picker, 240, 1, 1);
        picker.findViewById(R.id.cancel).performClick();
        assertEquals(Color.GREEN, text.sticktext.getCurrentTextColor());

        text.size.setProgress(10);
        // Progress 10 should give a 30 sp text size; the check is in pixels, so it multiplies by
        // scaledDensity.
        assertEquals(30 * text.getResources().getDisplayMetrics().scaledDensity, text.sticktext.getTextSize(), 0.01);
        text.opacity.setProgress(50);
        assertEquals(0.5f, text.sticktext.getAlpha(), 0.001);
        text.space.setProgress(25);
        assertEquals(0.25f, text.sticktext.getLetterSpacing(), 0.001);
        text.curve.setProgress(500);
        // Progress 500 gives a curving angle of 150, and the last curve test below maps 345 to -5:
        // the angle is the progress minus 350.
        assertEquals(150, text.sticktext.getCurvingAngle());
        text.shadow.setProgress(5);
        text.x.setProgress(13);
        text.y.setProgress(8);
        assertEquals(5, text.sticktext.getShadowRadius(), 0.001);
        assertEquals(3, text.sticktext.getShadowDx(), 0.001);
        // The shadow offsets are the progress minus 10: x 13 gives 3 and y 8 gives -2.
        assertEquals(-2, text.sticktext.getShadowDy(), 0.001);
        assertEquals("3", text.txt_xp.getText().toString());

        text.text_style.performClick();
        text.textstylelist.performItemClick(null, 1, 1);
        assertNotNull(text.sticktext.getTypeface());
        // List item 1 sets a typeface that is not custom_font1.
        assertNotSame(text.custom_font1, text.sticktext.getTypeface());

        text.text_texture.performClick();
        // The list is measured and laid out by hand at 320 by 72 so that it creates item views to
        // click.
        text.texturerecycle.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(72, View.MeasureSpec.EXACTLY));
        text.texturerecycle.layout(0, 0, 320, 72);
        // Item 1 sets a texture shader on the text's paint, and item 0 removes it.
        text.texturerecycle.getChildAt(1).performClick();
        assertNotNull(text.sticktext.getPaint().getShader());
        text.texturerecycle.getChildAt(0).performClick();
        assertNull(text.sticktext.getPaint().getShader());
    }

    @Test
    public void doneReturnsTheTextCroppedToEveryOneOfItsPixels() {
        NIKS_POSTER_MAKER_SelectText text = open();
        enter("Poster");
        text.sticktext.setDrawingCacheEnabled(true);
        // Counts the ink the view draws before done, so the returned sticker can be compared with
        // it.
        int drawn = inked(Bitmap.createBitmap(text.sticktext.getDrawingCache()));
        text.sticktext.setDrawingCacheEnabled(false);

        text.done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap sticker = NIKS_POSTER_MAKER_SelectText.stickerBitmap;
        assertTrue(drawn > 0);
        // The same ink count means the crop kept every drawn pixel.
        assertEquals(drawn, inked(sticker));
        // Tight: every edge of the crop holds ink.
        int w = sticker.getWidth(), h = sticker.getHeight();
        // Each one-pixel strip along the four edges holds ink, so the crop has no empty margin.
        assertTrue(inkedIn(sticker, 0, 0, 1, h) && inkedIn(sticker, w - 1, 0, 1, h)
                && inkedIn(sticker, 0, 0, w, 1) && inkedIn(sticker, 0, h - 1, w, 1));
    }

    @Test
    public void curveOfOneDegreeSweepDrawsTheWholeText() {
        NIKS_POSTER_MAKER_SelectText text = open();
        enter("Curved");
        int straight = inked(draw(text.sticktext));
        // Progress 345 is the curving angle -5, a sweep of 1 degree: nearly straight, none cut off.
        text.curve.setProgress(345);
        // Integer arithmetic: with 1000 straight pixels, the curved text needs more than 900.
        assertTrue(inked(draw(text.sticktext)) > straight * 9 / 10);
    }

    private static int inked(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) != Color.TRANSPARENT) n++;
        return n;
    }

    private static boolean inkedIn(Bitmap b, int x, int y, int w, int h) {
        // Checks only the given rectangle by cutting it out as its own bitmap.
        return inked(Bitmap.createBitmap(b, x, y, w, h)) > 0;
    }

    @Test
    public void pickerSquareAndBrightnessGiveTheColourTouched() {
        NIKS_POSTER_MAKER_SelectText text = open();
        enter("Colour");
        text.text_color.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NIKS_POSTER_MAKER_ColorPickerView view = picker.findViewById(R.id.colorPicker);
        // The picker opens on yellow for this text.
        assertEquals(Color.YELLOW, view.getColor());
        pick(picker, 0, 1, 1);
        assertEquals(Color.RED, view.getColor());
        // At saturation 0 the hue has no effect, so the colour is white.
        pick(picker, 0, 0, 1);
        assertEquals(Color.WHITE, view.getColor());
        // At value 0 the colour is black whatever the hue and saturation.
        pick(picker, 240, 1, 0);
        assertEquals(Color.BLACK, view.getColor());
        pick(picker, 240, 1, 1);
        assertEquals(Color.BLUE, view.getColor());
    }
}
