/*
 * Reads the file name from the intent and rebuilds the path exactly as the poster editor builds it
 * when saving: "/sdcard/", then the saved-folder resource, "/", and the name. It then shows the
 * decoded image.
 */
package torrolix.poster.maker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a saved poster: the JPEG named by the extra "name" in the folder the editors save into.
 */
public class NIKS_POSTER_MAKER_SaveShow extends Activity {
    TextView title;
    ImageView back, showimg;
    Typeface custom_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niks_poster_maker_saveshow);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        showimg = (ImageView) findViewById(R.id.showimg);

        custom_font = Typeface.createFromAsset(getAssets(), "kartikab.ttf");
        title.setTypeface(custom_font);

        String folder_name = getResources().getString(R.string.saved_folder_name);
        String name = getIntent().getStringExtra("name");
        // If the file cannot be decoded, decodeFile returns null and the image view shows nothing,
        // with no error raised.
        showimg.setImageBitmap(BitmapFactory.decodeFile("/sdcard/" + folder_name + "/" + name));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
