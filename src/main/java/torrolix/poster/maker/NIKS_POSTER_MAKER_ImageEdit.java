/*
 * Passes data between screens through static fields: the poster list's posterBitmap and the
 * pickers' stickerBitmap. Each picked bitmap becomes a new sticker view laid over the whole frame,
 * and mCurrentView marks the one sticker in edit. Saving renders savelayout into a bitmap, writes
 * it as a JPEG, registers it with the media scanner, and hands the file name to the saved-poster
 * screen before finishing.
 */
package torrolix.poster.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import niks.poster.maker.sticker.NIKS_POSTER_MAKER_StickerView;

/**
 * Poster editor: shows the poster picked in the poster list, takes stickers and texts over it, and
 * saves poster and stickers as a JPEG in the same folder and name form as the people editor.
 */
public class NIKS_POSTER_MAKER_ImageEdit extends Activity {
	/**
	 * Package-private, so the tests can click these views and inspect the frame and layout
	 * directly.
	 */
	ImageView add_sticker, add_text, backimg, back, save;
	Typeface custom_font;
	TextView title;
	String folder_name;
	Bitmap stickbit;
	String fileName;
	RelativeLayout savelayout;
	FrameLayout frame;
	/**
	 * Distinct request codes let onActivityResult tell which picker answered.
	 */
	int PICK_STICKER = 333, PICK_TEXT = 444;
	private NIKS_POSTER_MAKER_StickerView mCurrentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.niks_poster_maker_imageedit);
		folder_name = getResources().getString(R.string.saved_folder_name);
		back = (ImageView) findViewById(R.id.back);
		save = (ImageView) findViewById(R.id.save);
		backimg = (ImageView) findViewById(R.id.backimg);
		title = (TextView) findViewById(R.id.title);
		add_sticker = (ImageView) findViewById(R.id.add_sticker);
		add_text = (ImageView) findViewById(R.id.add_text);
		savelayout = (RelativeLayout) findViewById(R.id.savelayout);
		frame = (FrameLayout) findViewById(R.id.frame);

		// Set by the poster list before it starts this screen.
		backimg.setImageBitmap(NIKS_POSTER_MAKER_PosterList.posterBitmap);
		custom_font = Typeface.createFromAsset(getAssets(), "kartikab.ttf");
		title.setTypeface(custom_font);

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		add_sticker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), NIKS_POSTER_MAKER_SelectSticker.class), PICK_STICKER);
			}
		});

		add_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), NIKS_POSTER_MAKER_SelectText.class), PICK_TEXT);
			}
		});

		backimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the poster takes the current sticker out of edit mode.
				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
			}
		});

		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sticker leaves edit mode first, so its handles are not saved.
				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
				// buildDrawingCache draws the layout at this call, using each sticker's edit state
				// as it stands now.
				savelayout.setDrawingCacheEnabled(true);
				savelayout.buildDrawingCache();
				Bitmap bm = savelayout.getDrawingCache();

				// The name has second precision, for example Image_ followed by 14 digits and
				// .jpg. Two saves in the same second get the same name, and the stream replaces
				// the earlier file.
				String formattedDate = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
				fileName = "Image_" + formattedDate + ".jpg";
				File myDir = new File("/sdcard/" + folder_name);
				// The result of mkdirs is ignored. If the folder cannot be made, opening the
				// stream throws, and that is handled below.
				myDir.mkdirs();
				File file = new File(myDir, fileName);
				try {
					FileOutputStream out = new FileOutputStream(file);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					Toast.makeText(NIKS_POSTER_MAKER_ImageEdit.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					// Returning here skips the scan and the screen change, so the editor stays
					// open for another try.
					Toast.makeText(NIKS_POSTER_MAKER_ImageEdit.this, "Saved Failed", Toast.LENGTH_SHORT).show();
					return;
				}
				// Without the scan, gallery apps might not list the new file until the media store
				// next picks it up.
				MediaScannerConnection.scanFile(NIKS_POSTER_MAKER_ImageEdit.this, new String[]{file.toString()}, null, null);

				// The saved screen rebuilds the path from the same folder resource and this name.
				// Finishing means Back from there does not return to this editor.
				Intent i = new Intent(NIKS_POSTER_MAKER_ImageEdit.this, NIKS_POSTER_MAKER_SaveShow.class);
				i.putExtra("name", fileName);
				startActivity(i);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the frame unchanged. Stickers and texts share one path and
		// differ only in which static bitmap is read.
		if (resultCode == RESULT_OK && (requestCode == PICK_STICKER || requestCode == PICK_TEXT)) {
			stickbit = requestCode == PICK_STICKER ? NIKS_POSTER_MAKER_SelectSticker.stickerBitmap : NIKS_POSTER_MAKER_SelectText.stickerBitmap;
			addStickerView();
		}
	}

	private void addStickerView() {
		final NIKS_POSTER_MAKER_StickerView stickerView = new NIKS_POSTER_MAKER_StickerView(this);
		stickerView.SetStickBitmap(stickbit);
		// Each sticker gets its own listener, so delete removes exactly the view captured here.
		stickerView.setOperationListener(new NIKS_POSTER_MAKER_StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				frame.removeView(stickerView);
			}

			@Override
			public void onEdit(NIKS_POSTER_MAKER_StickerView stickerView) {
				setCurrentEdit(stickerView);
			}

			@Override
			public void onTop(NIKS_POSTER_MAKER_StickerView stickerView) {
				// Reordering the frame's children draws this sticker above the others and lets it
				// see touches first.
				stickerView.bringToFront();
			}
		});
		// The sticker spans the frame but declines touches that miss its bitmap and handles, so
		// these pass on to the stickers below and then to the poster.
		frame.addView(stickerView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A new sticker starts in edit and takes edit mode from whichever sticker had it.
		setCurrentEdit(stickerView);
	}

	// Only one sticker is in edit mode at a time.
	private void setCurrentEdit(NIKS_POSTER_MAKER_StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);
	}
}
