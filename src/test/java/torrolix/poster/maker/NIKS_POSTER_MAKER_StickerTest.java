package torrolix.poster.maker;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import niks.poster.maker.sticker.NIKS_POSTER_MAKER_StickerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static torrolix.poster.maker.NIKS_POSTER_MAKER_User.*;

/** The sticker picker and stickers on an editor. */
@RunWith(RobolectricTestRunner.class)
public class NIKS_POSTER_MAKER_StickerTest {

    @Before
    public void freshStart() {
        // The flag is static, so a value left by another test would carry over.
        NIKS_POSTER_MAKER_Utils.peoplepick = false;
    }

    private static int shownResource(ImageView tab) {
        // Gives the resource the tab's drawable was loaded from, so the check is on which image is
        // shown.
        return shadowOf(tab.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickerTabsShowTheirStickersAndATapReturnsOne() throws Exception {
        NIKS_POSTER_MAKER_ImageEdit editor = NIKS_POSTER_MAKER_HomeTest.posterEditor();
        editor.add_sticker.performClick();
        NIKS_POSTER_MAKER_SelectSticker picker = started(editor, NIKS_POSTER_MAKER_SelectSticker.class);
        ImageView[] tabs = {picker.love, picker.logo, picker.comic, picker.cool, picker.magic};
        String[] folders = {"love", "logo", "comic", "cool", "magic"};
        int[] pressed = {R.drawable.love_press, R.drawable.logo_press, R.drawable.comic_press, R.drawable.cool_press, R.drawable.magic_press};
        int[] unpressed = {R.drawable.love_unpress, R.drawable.logo_unpress, R.drawable.comic_unpress, R.drawable.cool_unpress, R.drawable.magic_unpress};
        // At t = -1 no tab is clicked, which checks the picker's state on opening: the love tab is
        // selected.
        for (int t = -1; t < 5; t++) {
            int on = Math.max(t, 0);
            if (t >= 0) tabs[t].performClick();
            assertEquals(picker.getAssets().list(folders[on]).length, picker.stickers.getAdapter().getCount());
            for (int i = 0; i < 5; i++) assertEquals(i == on ? pressed[i] : unpressed[i], shownResource(tabs[i]));
        }
        picker.stickers.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(NIKS_POSTER_MAKER_ImageEdit.class.getName(), shadowOf(picker).getResultIntent().getComponent().getClassName());
        // The sticker comes back in this static field, not in the result intent.
        assertNotNull(NIKS_POSTER_MAKER_SelectSticker.stickerBitmap);
        handBack(editor, picker);
        assertEquals(1, editor.frame.getChildCount());

        editor.add_sticker.performClick();
        NIKS_POSTER_MAKER_SelectSticker again = started(editor, NIKS_POSTER_MAKER_SelectSticker.class);
        again.back.performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    /** Puts a 160 by 160 sticker on the people editor, as the picker hands it back. */
    private static void addSticker(NIKS_POSTER_MAKER_EditPeople editor) {
        editor.add_sticker.performClick();
        NIKS_POSTER_MAKER_SelectSticker picker = started(editor, NIKS_POSTER_MAKER_SelectSticker.class);
        picker.stickers.performItemClick(null, 0, 0);
        // Set after the item click, which fills the field itself, and before handBack, when the
        // editor reads it. This fixes the size at 160, so the geometry below is known.
        NIKS_POSTER_MAKER_SelectSticker.stickerBitmap = solid(160, 160, Color.BLUE);
        handBack(editor, picker);
    }

    private static void drag(FrameLayout frame, float fromX, float fromY, float toX, float toY) {
        touch(frame, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(frame, MotionEvent.ACTION_MOVE, toX, toY);
        touch(frame, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void stickerMovesTurnsScalesAndIsDeletedByItsHandlesWhileInEdit() {
        NIKS_POSTER_MAKER_EditPeople editor = NIKS_POSTER_MAKER_PeopleTest.peopleEditor(solid(1, 1, Color.MAGENTA));
        FrameLayout frame = editor.frame;
        addSticker(editor);
        NIKS_POSTER_MAKER_StickerView a = (NIKS_POSTER_MAKER_StickerView) frame.getChildAt(1);
        // The sticker is placed at the frame's centre.
        float cx = frame.getWidth() / 2f, cy = frame.getHeight() / 2f;

        // Dragged 20 right: its centre is then (cx + 20, cy) and its sides 80 from it.
        drag(frame, cx, cy, cx + 20, cy);
        // Its left side is at cx + 20 - 80 = cx - 60, so cx - 70 misses and cx + 90 hits.
        assertFalse(tap(frame, cx - 70, cy));
        assertTrue(tap(frame, cx + 90, cy));
        // The corner handle turned by 45 degrees and moved 1.25 times as far out: a diamond whose
        // corners are 141 from the centre.
        drag(frame, cx + 100, cy + 80, cx + 20, cy + 141.4f);
        assertTrue(tap(frame, cx + 20 + 120, cy));
        // Inside a diamond, |dx| + |dy| must be at most 141.4: 120 passes, 75 + 75 = 150 does not.
        assertFalse(tap(frame, cx + 20 + 75, cy + 75));

        // A second sticker takes edit; the first's delete handle, now at its top corner, is off.
        addSticker(editor);
        NIKS_POSTER_MAKER_StickerView b = (NIKS_POSTER_MAKER_StickerView) frame.getChildAt(2);
        // The second sticker's top is at cy - 80, so this tap lies outside it. Only the first's
        // delete handle, 8 above its corner, could take it.
        assertFalse(tap(frame, cx + 20, cy - 141.4f - 8));
        assertEquals(3, frame.getChildCount());
        // A tap on the first where the second is not puts the first in edit, and its delete works.
        assertTrue(tap(frame, cx + 20 + 120, cy));
        assertTrue(tap(frame, cx + 20, cy - 141.4f - 8));
        assertEquals(2, frame.getChildCount());
        assertSame(b, frame.getChildAt(1));
        assertFalse(editor.sticker_Views.contains(a));

        // A tap puts the second in edit, and one on the background takes it out: its delete is off.
        assertTrue(tap(frame, cx, cy));
        editor.backimg.performClick();
        // Tap 8 beyond the second sticker's top-left corner, where its delete handle sits while in
        // edit.
        assertFalse(tap(frame, cx - 80 - 8, cy - 80 - 8));
        assertEquals(2, frame.getChildCount());
    }
}
