/*
 * Fills a RecyclerView with texture images from the "textture" asset folder and passes the tapped
 * one to the hosting screen. onCreateViewHolder inflates a cell, and MyViewHolder looks up its
 * ImageView once. onBindViewHolder decodes the asset at that position into the cell and attaches a
 * click listener. The listener decodes the same asset again and calls setTexture with the bitmap
 * and position. For that call to work, the context given to the constructor must be a
 * NIKS_POSTER_MAKER_SelectText.
 */
package torrolix.poster.maker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

public class NIKS_POSTER_MAKER_TextureAdapter extends RecyclerView.Adapter<NIKS_POSTER_MAKER_TextureAdapter.MyViewHolder> {
    /**
     * Static, so constructing another adapter replaces the names seen by every existing instance.
     */
    public static String [] images;
    Context context;
    InputStream is;
    Context con;
    Drawable d;
    String receipename;

    public  NIKS_POSTER_MAKER_TextureAdapter(Context con, String[] image) {


        images =image;
        this.con = con;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {

            is = con.getAssets().open("textture/" + images[position]);
            d = Drawable.createFromStream(is, null);
            is.close();

            holder.img_texture.setImageDrawable(d);


        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Each bind attaches a new listener, replacing the one from the cell's previous position,
        // so the captured position matches the image now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                try{
                    // The image is decoded again instead of reusing d, because d is a shared field
                    // that later binds overwrite.
                    is=con.getAssets().open("textture/" + images[position]);
                    d=Drawable.createFromStream(is, null);
                    is.close();


                }catch(Exception e1){
                    e1.printStackTrace();
                }
                ((NIKS_POSTER_MAKER_SelectText) con).setTexture(((BitmapDrawable) d).getBitmap(),position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.niks_poster_maker_textureadapter, parent, false);

        return new MyViewHolder(v);

    }


    @Override
    public int getItemCount() {
        return images.length;

    }
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_texture;

        public MyViewHolder(View itemView) {

            super(itemView);
            img_texture = (ImageView) itemView.findViewById(R.id.img_texture);

        }




    }
}
