/*
 * RecyclerView adapter that shows background thumbnails from the chevron asset folder and forwards
 * taps to the hosting editor screen. Each bind opens the asset named at its position, decodes it
 * into a Drawable and sets it on the row's ImageView. A tap on row 0 opens the host's color
 * picker; a tap on any other row decodes the asset again and passes its bitmap to setBack. The
 * context must be a NIKS_POSTER_MAKER_EditPeople, since clicks cast it to that type.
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

public class NIKS_POSTER_MAKER_EditBackAdapter extends RecyclerView.Adapter<NIKS_POSTER_MAKER_EditBackAdapter.MyViewHolder> {

	Context con;
	/**
	 * Static, so every adapter instance shares the array last passed to a constructor.
	 */
	public static String[] images;
	InputStream is;
	Drawable d;
	String receipename;
	Context context;

	public static class MyViewHolder extends RecyclerView.ViewHolder {
		public ImageView img_texture;

		public MyViewHolder(View v) {
			super(v);
			img_texture = (ImageView) v.findViewById(R.id.img_texture);
		}
	}

	public NIKS_POSTER_MAKER_EditBackAdapter(Context con, String[] images) {
		NIKS_POSTER_MAKER_EditBackAdapter.images = images;
		this.con = con;
	}

	@Override
	public NIKS_POSTER_MAKER_EditBackAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.niks_poster_maker_textureadapter, parent, false);
		return new MyViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		try {
			is = con.getAssets().open("chevron/" + images[position]);
			d = Drawable.createFromStream(is, null);
			is.close();
			holder.img_texture.setImageDrawable(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == 0) {
					((NIKS_POSTER_MAKER_EditPeople) con).dialog_color_picker();
				} else {
					try {
						is = con.getAssets().open("chevron/" + images[position]);
						d = Drawable.createFromStream(is, null);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					((NIKS_POSTER_MAKER_EditPeople) con).setBack(((BitmapDrawable) d).getBitmap());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return images.length;
	}
}
