/*
 * Lets the user pick a sticker from one of five asset folders and returns it to the screen that
 * started this one. Each category button sets folder and calls setGrid. setGrid resets all five
 * buttons to their unpressed images, lists the folder's files into stickerimgs and installs a
 * fresh NIKS_POSTER_MAKER_StickerAdapter. The button then shows its pressed image, so only one
 * button stays highlighted. Tapping a cell decodes that asset, stores its bitmap in the static
 * stickerBitmap and finishes with RESULT_OK. The static peoplepick flag in NIKS_POSTER_MAKER_Utils
 * only decides which class the result Intent names.
 */
package torrolix.poster.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

public class NIKS_POSTER_MAKER_SelectSticker extends Activity {
    TextView title;
    ImageView back,love,logo,comic,cool,magic;
    GridView stickers;
    NIKS_POSTER_MAKER_StickerAdapter adapter;
    String[] stickerimgs;
    String folder;
    InputStream is;
    Drawable d;
    Typeface custom_font;
    /**
     * Static so the caller can read the sticker after this activity finishes; the result Intent
     * built below carries no extras.
     */
    public static Bitmap stickerBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niks_poster_maker_selectsticker);
        title = (TextView)findViewById(R.id.title);
        back = (ImageView)findViewById(R.id.back);
        stickers = (GridView)findViewById(R.id.stickers);
        love = (ImageView)findViewById(R.id.love);
        logo = (ImageView)findViewById(R.id.logo);
        comic = (ImageView)findViewById(R.id.comic);
        cool = (ImageView)findViewById(R.id.cool);
        magic = (ImageView)findViewById(R.id.magic);

        custom_font = Typeface.createFromAsset(getAssets(), "kartikab.ttf");
        title.setTypeface(custom_font);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // All five category listeners keep the same order. folder is set before setGrid because
        // setGrid reads it. The pressed image is set after setGrid because setGrid clears every
        // highlight.
        love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folder = "love";
                setGrid();
                // Setting this before setGrid would have it overwritten by love_unpress during the
                // reset.
                love.setImageResource(R.drawable.love_press);
            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folder = "logo";
                setGrid();
                logo.setImageResource(R.drawable.logo_press);
            }

        });
        comic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folder = "comic";
                setGrid();
                comic.setImageResource(R.drawable.comic_press);
            }
        });
        cool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folder = "cool";
                setGrid();
                cool.setImageResource(R.drawable.cool_press);
            }
        });
        magic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folder = "magic";
                setGrid();
                magic.setImageResource(R.drawable.magic_press);
            }
        });
        stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pos, long id) {

                try{
                    // folder and stickerimgs both belong to the category currently shown, since
                    // each category change sets folder and then setGrid refills the array and
                    // replaces the adapter.
                    is=getAssets().open(folder+"/"+stickerimgs[pos]);
                    d=Drawable.createFromStream(is, null);
                    is.close();
                }catch(Exception e1){
                    e1.printStackTrace();
                }
                stickerBitmap = ((BitmapDrawable) d).getBitmap();
                    // Both branches finish with the same RESULT_OK; they differ only in the class
                    // the Intent targets.
                    if (NIKS_POSTER_MAKER_Utils.peoplepick){
                        Intent i = new Intent(getApplicationContext(), NIKS_POSTER_MAKER_EditPeople.class);
                        // setResult comes before finish so the result is set when the activity
                        // closes.
                        setResult(RESULT_OK, i);
                        finish();

                }else {
                        Intent i = new Intent(getApplicationContext(), NIKS_POSTER_MAKER_ImageEdit.class);
                        setResult(RESULT_OK, i);
                        finish();

                    }


            }
        });
        // Opens on the love category so the grid is filled before any tap; stickerimgs holds no
        // names until setGrid first runs.
        folder = "love";
       setGrid();
        love.setImageResource(R.drawable.love_press);

    }
    void setGrid(){
        // Clearing all five highlights here lets each caller mark just its own button afterwards.
        love.setImageResource(R.drawable.love_unpress);
        logo.setImageResource(R.drawable.logo_unpress);
        comic.setImageResource(R.drawable.comic_unpress);
        cool.setImageResource(R.drawable.cool_unpress);
        magic.setImageResource(R.drawable.magic_unpress);
        try
        {
            // The names come back relative to folder, and the adapter and the click handler prefix
            // folder + "/" to reopen them.
            stickerimgs = getResources().getAssets().list(folder);

        }catch(Exception e){
            e.printStackTrace();
        }
        // A new adapter is built for each category because the adapter keeps the folder and array
        // it was constructed with.
        adapter = new NIKS_POSTER_MAKER_StickerAdapter(getApplicationContext(),stickerimgs,folder);
        stickers.setAdapter(adapter);
    }
}
