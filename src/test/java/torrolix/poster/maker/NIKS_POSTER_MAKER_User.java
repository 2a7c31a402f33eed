package torrolix.poster.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import niks.poster.maker.sticker.NIKS_POSTER_MAKER_StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does in the tests: touches, moves between screens, and what a view shows. */
final class NIKS_POSTER_MAKER_User {

    private NIKS_POSTER_MAKER_User() {
    }

    /** Sends one touch event to the view; xy holds each finger's x and y, pointer ids 0, 1, .... */
    static boolean touch(View view, int action, float... xy) {
        // An odd count of values drops the last one.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids follow the order, so a pointer's index equals its id.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Meta and button state 0, precision 1 in x and y, and device, edge flags, source and
        // flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        // Runs anything the view posted in response to the event.
        shadowOf(Looper.getMainLooper()).idle();
        // For a tap, only the DOWN's answer matters: a view that refuses DOWN gets no more of the
        // gesture.
        return taken;
    }

    /** A press and release at one point. */
    static boolean tap(View view, float x, float y) {
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        return taken;
    }

    /** What the view draws, as a bitmap of its size. */
    static Bitmap draw(View view) {
        // createBitmap throws if the view has not been laid out to a nonzero size.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** A bitmap of one solid colour. */
    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Counts the pixels whose brightness differs by more than 32 of 255 between the two same-sized
     * bitmaps: JPEG keeps brightness sharp where it blurs colour.
     */
    static int differing(Bitmap a, Bitmap b) {
        int n = 0;
        // b must be at least a's size, or getPixel throws.
        for (int x = 0; x < a.getWidth(); x++)
            for (int y = 0; y < a.getHeight(); y++)
                if (Math.abs(luma(a.getPixel(x, y)) - luma(b.getPixel(x, y))) > 32) n++;
        return n;
    }

    private static int luma(int color) {
        // Integer weights out of 1000. For example, pure green gives 587 * 255 / 1000 = 149, and
        // magenta gives (299 + 114) * 255 / 1000 = 105.
        return (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
    }

    /** Opens the screen that the caller started last, as the system does. */
    static <T extends Activity> T started(Activity caller, Class<T> screen) {
        // Takes the next started intent off the queue, so calls must follow the order the screens
        // were started in.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the started intent, so the screen's getIntent() and extras are the caller's.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it for one. */
    static void handBack(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        // Robolectric matches the result to its request code by this intent, so it must be the one
        // the caller started for a result.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds the sticker picker's item and a text sticker of these words through their screens. */
    static void addStickerAndText(Activity editor, View add_sticker, View add_text, int item, String words) {
        add_sticker.performClick();
        NIKS_POSTER_MAKER_SelectSticker stickers = started(editor, NIKS_POSTER_MAKER_SelectSticker.class);
        // Position and id are both the item's index.
        stickers.stickers.performItemClick(null, item, item);
        handBack(editor, stickers);
        add_text.performClick();
        NIKS_POSTER_MAKER_SelectText text = started(editor, NIKS_POSTER_MAKER_SelectText.class);
        NIKS_POSTER_MAKER_TextTest.enter(words);
        text.done.performClick();
        handBack(editor, text);
    }

    /**
     * Saves on the editor and checks the JPEG that the saved-poster screen shows: what the save
     * layout shows with its stickers out of edit (JPEG's colour blur at the text's edges aside;
     * handles would differ in thousands of pixels), with the stickers over the background. Returns
     * its name.
     */
    static String saveWithoutHandles(Activity editor, View save, ViewGroup frame, View savelayout, View background) {
        save.performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        NIKS_POSTER_MAKER_SaveShow show = started(editor, NIKS_POSTER_MAKER_SaveShow.class);
        String name = show.getIntent().getStringExtra("name");
        File saved = new File("/sdcard/" + editor.getString(R.string.saved_folder_name), name);
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // Deleted so the files do not pile up between runs.
        saved.delete();
        // The layout is drawn with every sticker out of edit. The saved JPEG must match this
        // state, so a handle drawn into the save would show as thousands of differing pixels.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof NIKS_POSTER_MAKER_StickerView) {
                ((NIKS_POSTER_MAKER_StickerView) frame.getChildAt(i)).setInEdit(false);
            }
        }
        assertTrue(differing(jpeg, draw(savelayout)) < 500);
        // Far from the bare background: the stickers and photos are in the save.
        assertTrue(differing(jpeg, draw(background)) > 2000);
        assertEquals(0, differing(jpeg, ((BitmapDrawable) show.showimg.getDrawable()).getBitmap()));
        return name;
    }
}
