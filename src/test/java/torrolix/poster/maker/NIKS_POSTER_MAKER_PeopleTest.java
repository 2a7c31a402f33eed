/*
 * Drives the people flow through its screens under Robolectric: the home screen's people button
 * starts the People screen, which asks the gallery for a photo with ACTION_PICK, reads the chosen
 * photo's bytes and then finishes and starts the people editor. The tests answer the gallery
 * request themselves with a PNG registered behind a content URI. `peopleEditor` chains these steps
 * and is reused by other tests. The static `NIKS_POSTER_MAKER_Utils.peoplepick` flag is shared
 * state: it is reset before each test and checked again after back and save.
 */
package torrolix.poster.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static torrolix.poster.maker.NIKS_POSTER_MAKER_User.*;

/** The photo pick and the people editor. */
@RunWith(RobolectricTestRunner.class)
public class NIKS_POSTER_MAKER_PeopleTest {

    /**
     * The same URI is both registered with the content resolver and returned as the pick's data,
     * so the screen reads exactly the bytes registered for it.
     */
    private static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");

    @Before
    public void freshStart() {
        // The flag is a static field, so a value left by one test could carry into the next; the
        // tests expect it to be false after back and after save.
        NIKS_POSTER_MAKER_Utils.peoplepick = false;
    }

    /** The gallery's answer to the pick: the photo's bytes behind its content URI. */
    private static void pickInGallery(NIKS_POSTER_MAKER_People people, Bitmap photo) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the photo decoded by the app keeps exact pixel colours and the pixel
        // checks below can compare colours exactly.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(people.getContentResolver()).registerInputStream(PHOTO, new ByteArrayInputStream(png.toByteArray()));
        // Takes the pick request that People started when it opened; receiveResult needs that same
        // intent so that Robolectric can match the result to its request code.
        Intent pick = shadowOf(people).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(people).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PHOTO));
    }

    /** Home, people, a photo picked: the people editor. */
    static NIKS_POSTER_MAKER_EditPeople peopleEditor(Bitmap photo) {
        NIKS_POSTER_MAKER_MainActivity home = NIKS_POSTER_MAKER_HomeTest.home();
        home.people.performClick();
        NIKS_POSTER_MAKER_People people = started(home, NIKS_POSTER_MAKER_People.class);
        pickInGallery(people, photo);
        // Once it has handled the result, People finishes and starts the editor, which `started`
        // then builds from that intent.
        assertTrue(people.isFinishing());
        return started(people, NIKS_POSTER_MAKER_EditPeople.class);
    }

    @Test
    public void editorOpensWithThePhotoOnTheFirstBackgroundAndTouchMovesScalesAndTurnsIt() throws Exception {
        NIKS_POSTER_MAKER_EditPeople editor = peopleEditor(solid(200, 200, Color.MAGENTA));
        // Index 1 is the first image background: the second test shows that strip item 0 opens the
        // colour picker instead.
        Bitmap first = BitmapFactory.decodeStream(editor.getAssets().open("chevron/" + editor.backimgs[1]));
        // Zero pixels may differ in brightness by more than 32, so the editor must show this asset
        // as its background.
        assertEquals(0, differing(first, ((BitmapDrawable) editor.backimg.getDrawable()).getBitmap()));
        ImageView photo = (ImageView) editor.frame.getChildAt(0);
        assertEquals(Color.MAGENTA, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));

        // A one-finger drag from (50,50) to (80,70) should move the photo by the drag's
        // difference, (30,20).
        touch(editor.frame, MotionEvent.ACTION_DOWN, 50, 50);
        touch(editor.frame, MotionEvent.ACTION_MOVE, 80, 70);
        touch(editor.frame, MotionEvent.ACTION_UP, 80, 70);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);

        touch(editor.frame, MotionEvent.ACTION_DOWN, 100, 100);
        // A second finger goes down at (200,100), 100 to the right of the first: the gesture
        // starts with a distance of 100 at 0 degrees.
        touch(editor.frame, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // Moving the second finger to (100,300) puts it 200 straight below the first: the distance
        // doubles, so the scale is 2, and the angle becomes 90 degrees.
        touch(editor.frame, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);

        editor.back.performClick();
        assertFalse(NIKS_POSTER_MAKER_Utils.peoplepick);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backgroundStripSetsImagesAndItsFirstItemAPickedColour() throws Exception {
        NIKS_POSTER_MAKER_EditPeople editor = peopleEditor(solid(20, 20, Color.MAGENTA));
        editor.image_back.performClick();
        assertEquals(View.VISIBLE, editor.allback.getVisibility());
        editor.image_back.performClick();
        assertEquals(View.GONE, editor.allback.getVisibility());
        // Each click on image_back toggles the strip. This third click shows it again, and idling
        // the looper lays out its items so that getChildAt can find them.
        editor.image_back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.backimgs.length, editor.allback.getAdapter().getItemCount());

        // Adapter positions match backimgs indices, so item 2 should show backimgs[2].
        editor.allback.getChildAt(2).performClick();
        Bitmap third = BitmapFactory.decodeStream(editor.getAssets().open("chevron/" + editor.backimgs[2]));
        assertEquals(0, differing(third, ((BitmapDrawable) editor.backimg.getDrawable()).getBitmap()));

        editor.allback.getChildAt(0).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Hue 120 at full saturation and full value is pure green. On OK the image is cleared, so
        // only the colour background is shown.
        NIKS_POSTER_MAKER_TextTest.pick(picker, 120, 1, 1);
        picker.findViewById(R.id.ok).performClick();
        assertNull(editor.backimg.getDrawable());
        assertEquals(Color.GREEN, ((ColorDrawable) editor.backimg.getBackground()).getColor());

        editor.allback.getChildAt(0).performClick();
        picker = ShadowDialog.getLatestDialog();
        // Blue is picked but then cancelled, so the background must still be green.
        NIKS_POSTER_MAKER_TextTest.pick(picker, 240, 1, 1);
        picker.findViewById(R.id.cancel).performClick();
        assertEquals(Color.GREEN, ((ColorDrawable) editor.backimg.getBackground()).getColor());
    }

    @Test
    public void photoStickerAndTextGoOnTheFrameAndTheSaveHasNoHandles() {
        NIKS_POSTER_MAKER_EditPeople editor = peopleEditor(solid(40, 40, Color.MAGENTA));
        // A pick cancelled in the gallery adds nothing.
        editor.add_image.performClick();
        NIKS_POSTER_MAKER_People people = started(editor, NIKS_POSTER_MAKER_People.class);
        // A cancelled gallery pick comes back with no data intent.
        shadowOf(people).receiveResult(shadowOf(people).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The People screen has finished, so its result is handed to the editor as the editor's
        // own request.
        handBack(editor, people);
        assertEquals(1, editor.frame.getChildCount());

        editor.add_image.performClick();
        people = started(editor, NIKS_POSTER_MAKER_People.class);
        pickInGallery(people, solid(30, 30, Color.CYAN));
        handBack(editor, people);
        // The second photo becomes frame child 1, after the first photo.
        assertEquals(Color.CYAN, ((BitmapDrawable) ((ImageView) editor.frame.getChildAt(1)).getDrawable()).getBitmap().getPixel(0, 0));

        addStickerAndText(editor, editor.add_sticker, editor.add_text, 1, "Hello");
        // Four children: the two photos, the sticker and the text sticker.
        assertEquals(4, editor.frame.getChildCount());
        String name = saveWithoutHandles(editor, editor.save, editor.frame, editor.savelayout, editor.backimg);
        // The saved file's name is Image_, then fourteen digits, then .jpg.
        assertTrue(name.matches("Image_\\d{14}\\.jpg"));
        assertFalse(NIKS_POSTER_MAKER_Utils.peoplepick);
    }
}
