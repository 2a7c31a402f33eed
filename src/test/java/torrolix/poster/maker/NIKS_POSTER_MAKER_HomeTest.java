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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import niks.poster.maker.sticker.NIKS_POSTER_MAKER_StickerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static torrolix.poster.maker.NIKS_POSTER_MAKER_User.*;

/** Home, the poster list, the poster editor and the saved poster. */
@RunWith(RobolectricTestRunner.class)
public class NIKS_POSTER_MAKER_HomeTest {

    @Before
    public void freshStart() {
        NIKS_POSTER_MAKER_Utils.peoplepick = false;
    }

    static NIKS_POSTER_MAKER_MainActivity home() {
        return Robolectric.buildActivity(NIKS_POSTER_MAKER_MainActivity.class).setup().get();
    }

    /** Home, magazines, the first poster: the poster editor. */
    static NIKS_POSTER_MAKER_ImageEdit posterEditor() {
        NIKS_POSTER_MAKER_MainActivity home = home();
        home.magazine.performClick();
        NIKS_POSTER_MAKER_PosterList list = started(home, NIKS_POSTER_MAKER_PosterList.class);
        list.posters.performItemClick(null, 0, 0);
        return started(list, NIKS_POSTER_MAKER_ImageEdit.class);
    }

    @Test
    public void homeOpensEachPosterKindAndPeople() throws Exception {
        NIKS_POSTER_MAKER_MainActivity home = home();
        ImageView[] choices = {home.magazine, home.pipphoto, home.mobile};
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
        assertNotNull(((ImageView) list.posters.getAdapter().getView(1, null, list.posters)).getDrawable());

        list.posters.performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());
        NIKS_POSTER_MAKER_ImageEdit editor = started(list, NIKS_POSTER_MAKER_ImageEdit.class);
        Bitmap second = BitmapFactory.decodeStream(home.getAssets().open("mobile/" + list.posterimgs[1]));
        Bitmap shown = ((BitmapDrawable) editor.backimg.getDrawable()).getBitmap();
        assertEquals(0, differing(second, shown));

        NIKS_POSTER_MAKER_PosterList again = Robolectric.buildActivity(NIKS_POSTER_MAKER_PosterList.class).setup().get();
        again.back.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void posterEditorPlacesStickerAndTextAndSavesThemWithoutHandles() {
        NIKS_POSTER_MAKER_ImageEdit editor = posterEditor();
        editor.add_sticker.performClick();
        NIKS_POSTER_MAKER_SelectSticker stickers = started(editor, NIKS_POSTER_MAKER_SelectSticker.class);
        stickers.stickers.performItemClick(null, 0, 0);
        handBack(editor, stickers);
        editor.add_text.performClick();
        NIKS_POSTER_MAKER_SelectText text = started(editor, NIKS_POSTER_MAKER_SelectText.class);
        NIKS_POSTER_MAKER_TextTest.enter("Sale");
        text.done.performClick();
        handBack(editor, text);
        assertEquals(2, editor.frame.getChildCount());
        assertTrue(editor.frame.getChildAt(1) instanceof NIKS_POSTER_MAKER_StickerView);

        editor.save.performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        NIKS_POSTER_MAKER_SaveShow show = started(editor, NIKS_POSTER_MAKER_SaveShow.class);
        File saved = new File("/sdcard/" + editor.getString(R.string.saved_folder_name), show.getIntent().getStringExtra("name"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        saved.delete();
        // What the screen shows with the stickers out of edit (JPEG's colour blur at the text's
        // edges aside; handles would differ in thousands of pixels), and the stickers are in it.
        for (int i = 0; i < 2; i++) ((NIKS_POSTER_MAKER_StickerView) editor.frame.getChildAt(i)).setInEdit(false);
        assertTrue(differing(jpeg, draw(editor.savelayout)) < 500);
        assertTrue(differing(jpeg, draw(editor.backimg)) > 2000);
        assertEquals(0, differing(jpeg, ((BitmapDrawable) show.showimg.getDrawable()).getBitmap()));
    }
}
