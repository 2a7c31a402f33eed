/*
 * Backs a grid with a list of font file names that the caller supplies. Each cell's text view gets
 * the font loaded from fonts/ plus that name.
 */
package torrolix.poster.maker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid adapter over the font names in the fonts asset folder; each cell shows a sample word in
 * its font.
 */
public class NIKS_POSTER_MAKER_TextStyleAdapter extends BaseAdapter {
    private Context mContext;
    LayoutInflater inflater = null;
    private String[] style;

    public NIKS_POSTER_MAKER_TextStyleAdapter(Context c, String[] style) {
        mContext = c;
        this.style = style;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return style.length;
    }

    public Object getItem(int position) {
        // The item is just its position, so callers index the font names array themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Recycled cells are reused, and only a fresh cell is inflated, with no parent attached.
        if (convertView == null)
            vi = inflater.inflate(R.layout.niks_poster_maker_textstyleadapter, null);

        TextView txt = (TextView) vi.findViewById(R.id.textstyle);
        // A new Typeface is created from the asset on every call, recycled cells included. A
        // missing font file makes createFromAsset throw.
        txt.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + style[position]));
        return vi;
    }
}
