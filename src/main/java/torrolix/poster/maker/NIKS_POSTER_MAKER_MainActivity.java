/*
 * Each poster kind button stores its kind in the static select and then starts the poster list.
 * The list reads that static field instead of an intent extra, and the value stays set after this
 * screen is left. The people button starts the photo pick directly.
 */
package torrolix.poster.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Home screen: magazines, PIP photos and mobiles open the poster list of that kind; people opens
 * the photo pick of the people editor.
 */
public class NIKS_POSTER_MAKER_MainActivity extends Activity {
    /**
     * Package-private, so the tests can click these views.
     */
    TextView title;
    ImageView magazine, pipphoto, mobile, people;
    Typeface custom_font;
    /**
     * The poster kind picked here, read by the poster list: "magazine", "pipphoto" or "mobile".
     */
    public static String select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niks_poster_maker_main);
        title = (TextView) findViewById(R.id.title);
        magazine = (ImageView) findViewById(R.id.magazine);
        pipphoto = (ImageView) findViewById(R.id.pipphoto);
        mobile = (ImageView) findViewById(R.id.mobile);
        people = (ImageView) findViewById(R.id.people);

        custom_font = Typeface.createFromAsset(getAssets(), "kartikab.ttf");
        title.setTypeface(custom_font);

        magazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPosters("magazine");
            }
        });
        pipphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPosters("pipphoto");
            }
        });
        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPosters("mobile");
            }
        });
        people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pick screen opens the people editor by itself only while the utility flag
                // peoplepick is false. Otherwise it just returns a result.
                startActivity(new Intent(getApplicationContext(), NIKS_POSTER_MAKER_People.class));
            }
        });
    }

    /**
     * select must be set before the start, because the list reads it when it is created. Repeated
     * taps simply overwrite it.
     */
    void openPosters(String kind) {
        select = kind;
        startActivity(new Intent(getApplicationContext(), NIKS_POSTER_MAKER_PosterList.class));
    }
}
