package torrolix.poster.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Picks a photo from the device's gallery into savebit. Opened by the people editor
 * (peoplepick true) it returns RESULT_OK; opened from home it opens the people editor on the
 * photo. A cancelled pick finishes with no result.
 */
public class NIKS_POSTER_MAKER_People extends Activity {
    int PICK_PHOTO = 111;
    /**
     * The photo last picked, read by the people editor.
     */
    public static Bitmap savebit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pick starts as soon as this is created, with no layout; this activity only waits for
        // the result.
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data skips straight to finish, with no result set.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            try {
                InputStream is = getContentResolver().openInputStream(data.getData());
                savebit = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
            if (NIKS_POSTER_MAKER_Utils.peoplepick) {
                setResult(RESULT_OK);
            } else {
                startActivity(new Intent(getApplicationContext(), NIKS_POSTER_MAKER_EditPeople.class));
            }
        }
        // Finishes in every case, so this activity never stays on the screen.
        finish();
    }
}
