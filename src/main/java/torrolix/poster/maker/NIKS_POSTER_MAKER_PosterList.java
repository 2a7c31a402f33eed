/*
 * Shows a grid of poster images from one asset folder and hands the tapped one to the image
 * editor. The folder is chosen from the static select value in NIKS_POSTER_MAKER_MainActivity.
 * onCreate sets folder and title, then setGrid lists that folder's file names and gives them, with
 * the folder, to NIKS_POSTER_MAKER_PosterAdapter. The item listener reopens the same asset by
 * name, decodes it, stores its bitmap in the static posterBitmap, starts
 * NIKS_POSTER_MAKER_ImageEdit and closes this screen, so folder and posterimgs must already be set
 * by setGrid before any tap.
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

public class NIKS_POSTER_MAKER_PosterList extends Activity {
    TextView title;
    ImageView  back;
    InputStream is;
    Drawable d ;
    NIKS_POSTER_MAKER_PosterAdapter adapter;
    GridView posters;
    Typeface custom_font;

    String[] posterimgs;
    String folder;
    /**
     * Static so the editor screen can still read the chosen poster after this activity has
     * finished; it holds the last bitmap picked.
     */
    public static Bitmap posterBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niks_poster_maker_posterlist);
        title = (TextView)findViewById(R.id.title);

        back = (ImageView)findViewById(R.id.back);

        custom_font = Typeface.createFromAsset(getAssets(), "kartikab.ttf");
        title.setTypeface(custom_font);
        posters = (GridView)findViewById(R.id.posters);
        // The three checks are independent; if select matches none of them, folder stays unset and
        // the title keeps the text from the layout.
        if (NIKS_POSTER_MAKER_MainActivity.select.equals("magazine")) {
            folder = "magazins";
            title.setText("MAGAZINES");
        }
        if (NIKS_POSTER_MAKER_MainActivity.select.equals("pipphoto")){
            folder = "piptype";
            title.setText("PIPS");
        }
        if (NIKS_POSTER_MAKER_MainActivity.select.equals("mobile")) {
            folder = "mobile";
            title.setText("MOBILES");
        }
        // Must run after folder is chosen above, because setGrid lists the assets under folder.
        setGrid();
        posters.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pos, long id) {

                try{
                    // The name comes from posterimgs at the tapped position, the same array the
                    // adapter displays, so the grid cell and the opened asset match.
                    is=getAssets().open(folder+"/"+posterimgs[pos]);
                    d=Drawable.createFromStream(is, null);
                    is.close();
                }catch(Exception e1){
                    e1.printStackTrace();
                }
                // The asset has to decode to a BitmapDrawable for this cast to hold.
                posterBitmap = ((BitmapDrawable) d).getBitmap();
                Intent i = new Intent(getApplicationContext(), NIKS_POSTER_MAKER_ImageEdit.class);
                startActivity(i);
                // Finishing removes the list from the back stack, so leaving the editor does not
                // come back here.
                finish();


            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
    void setGrid(){
        try
        {
            // The names returned are relative to folder, which is why both the adapter and the
            // click handler join them back as folder + "/" + name.
            posterimgs = getResources().getAssets().list(folder);

        }catch(Exception e){
            e.printStackTrace();
        }
        adapter = new NIKS_POSTER_MAKER_PosterAdapter(getApplicationContext(),posterimgs,folder);
        posters.setAdapter(adapter);
    }

}
