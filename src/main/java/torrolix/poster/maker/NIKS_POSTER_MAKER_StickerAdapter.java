package torrolix.poster.maker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Same grid adapter as the poster one, with a different cell layout.
 */
public class NIKS_POSTER_MAKER_StickerAdapter extends BaseAdapter {
    private Context mContext;
    Drawable d;
    InputStream is;
    LayoutInflater inflater=null;
    private  String[] stickerimgs;
    String folder;
    public NIKS_POSTER_MAKER_StickerAdapter(Context c, String[] stickerimgs,String folder) {
        mContext = c;
        this.stickerimgs = stickerimgs;
        this.folder = folder;
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Throws when the name array passed in is null.
        return stickerimgs.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    // shows the sticker image at the given position from the asset folder
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its layout, and only the image is replaced below.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.niks_poster_maker_stickeradapter, null);

        ImageView img = (ImageView)vi.findViewById(R.id.posterimg);

        try {
            is = mContext.getAssets().open(folder + "/" + stickerimgs[position]);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // When the open fails, the stream left in the field is the one from an earlier call, closed
        // by then, or null on the first call; either decodes to no image.
        d = Drawable.createFromStream(is ,null);
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        img.setImageDrawable(d);
        return vi;
    }


}
