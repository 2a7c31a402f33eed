/*
 * Runs the screens on the JVM under Robolectric, driving them by clicking their package-private
 * views. started is an imported helper whose return value is used as the next screen of the given
 * class. A fresh home screen goes to a poster list per kind, then to the editor for a tapped
 * poster. The tests check the titles, the asset listings, the shown bitmap, and placing and saving
 * stickers.
 */
package torrolix.poster.maker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import niks.poster.maker.sticker.NIKS_POSTER_MAKER_StickerView;

import static org.junit.Assert.*;
import static torrolix.poster.maker.NIKS_POSTER_MAKER_User.*;

/** Home, the poster list, the poster editor and the saved poster. */
@RunWith(RobolectricTestRunner.class)
public class NIKS_POSTER_MAKER_HomeTest {

    @Before
    public void freshStart() {
        // Reset before each test because peoplepick is static state, and the People screen
        // branches on it.
        NIKS_POSTER_MAKER_Utils.peoplepick = false;
    }

    static NIKS_POSTER_MAKER_MainActivity home() {
        // setup drives the activity through creation, start and resume, so its views exist and
        // have listeners.
        return Robolectric.buildActivity(NIKS_POSTER_MAKER_MainActivity.class).setup().get();
    }

    /** Home, magazines, the first poster: the poster editor. */
    static NIKS_POSTER_MAKER_ImageEdit posterEditor() {
        NIKS_POSTER_MAKER_MainActivity home = home();
        home.magazine.performClick();
        NIKS_POSTER_MAKER_PosterList list = started(home, NIKS_POSTER_MAKER_PosterList.class);
        // Clicks position 0 with no view and id 0. That is enough for the list's item listener to
        // open the editor.
        list.posters.performItemClick(null, 0, 0);
        return started(list, NIKS_POSTER_MAKER_ImageEdit.class);
    }

    @Test
    public void homeOpensEachPosterKindAndPeople() throws Exception {
        NIKS_POSTER_MAKER_MainActivity home = home();
        ImageView[] choices = {home.magazine, home.pipphoto, home.mobile};
        // Each row pairs an asset folder with the title expected for the choice at the same index
        // in choices.
        String[][] kinds = {{"magazins", "MAGAZINES"}, {"piptype", "PIPS"}, {"mobile", "MOBILES"}};
        for (int i = 0; i < 3; i++) {
            choices[i].performClick();
            NIKS_POSTER_MAKER_PosterList list = started(home, NIKS_POSTER_MAKER_PosterList.class);
            assertEquals(kinds[i][1], list.title.getText().toString());
            assertArrayEquals(home.getAssets().list(kinds[i][0]), list.posterimgs);
        }
        home.people.performClick();
        started(home, NIKS_POSTER_MAKER_People.class);
    }

    @Test
    public void posterListShowsTheFolderAndOpensTheTappedPoster() throws Exception {
        NIKS_POSTER_MAKER_MainActivity home = home();
        home.mobile.performClick();
        NIKS_POSTER_MAKER_PosterList list = started(home, NIKS_POSTER_MAKER_PosterList.class);
        assertEquals(home.getAssets().list("mobile").length, list.posters.getAdapter().getCount());
        // Asks for the cell at position 1, so the mobile folder must hold at least two posters.
        assertNotNull(((ImageView) list.posters.getAdapter().getView(1, null, list.posters)).getDrawable());

        list.posters.performItemClick(null, 1, 1);
        // Opening a poster finishes the list, so Back from the editor skips it.
        assertTrue(list.isFinishing());
        NIKS_POSTER_MAKER_ImageEdit editor = started(list, NIKS_POSTER_MAKER_ImageEdit.class);
        Bitmap second = BitmapFactory.decodeStream(home.getAssets().open("mobile/" + list.posterimgs[1]));
        Bitmap shown = ((BitmapDrawable) editor.backimg.getDrawable()).getBitmap();
        // differing is an imported helper that is expected to report 0 for the decoded asset and
        // the bitmap the editor shows.
        assertEquals(0, differing(second, shown));

        // Built directly rather than from home, so its back button is checked on its own.
        NIKS_POSTER_MAKER_PosterList again = Robolectric.buildActivity(NIKS_POSTER_MAKER_PosterList.class).setup().get();
        again.back.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void posterEditorPlacesStickerAndTextAndSavesThemWithoutHandles() {
        NIKS_POSTER_MAKER_ImageEdit editor = posterEditor();
        // Adds one sticker and one text through the imported helper. The frame is then expected to
        // hold two children, with a sticker view at index 1.
        addStickerAndText(editor, editor.add_sticker, editor.add_text, 0, "Sale");
        assertEquals(2, editor.frame.getChildCount());
        assertTrue(editor.frame.getChildAt(1) instanceof NIKS_POSTER_MAKER_StickerView);
        saveWithoutHandles(editor, editor.save, editor.frame, editor.savelayout, editor.backimg);
    }
}
