/*
 * A poster editor that layers a person image, stickers and text over a background image inside
 * savelayout and saves the result as a JPEG. On create it places the bitmap from
 * NIKS_POSTER_MAKER_People.savebit as a touch-movable image, shows a background from the "chevron"
 * asset folder, and fills a horizontal strip of backgrounds that image_back toggles. Each add
 * button opens a picker activity for a result; onActivityResult copies that picker's static bitmap
 * into stickbit before addImage or addStickerView places it. Saving renders savelayout to a
 * timestamped file, has it scanned, opens NIKS_POSTER_MAKER_SaveShow and finishes. The shared
 * NIKS_POSTER_MAKER_Utils.peoplepick flag is true while the screen is open and is cleared on save
 * or back.
 */
package torrolix.poster.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import niks.poster.maker.colorpicker.NIKS_POSTER_MAKER_ColorPickerView;
import niks.poster.maker.imagetouch.NIKS_POSTER_MAKER_MultiTouchListener;
import niks.poster.maker.sticker.NIKS_POSTER_MAKER_BubbleInputDialog;
import niks.poster.maker.sticker.NIKS_POSTER_MAKER_BubbleTextView;
import niks.poster.maker.sticker.NIKS_POSTER_MAKER_StickerView;

public class NIKS_POSTER_MAKER_EditPeople extends Activity{
	ImageView  add_image,add_sticker,add_text,image_back,backimg,back,save;
	Typeface custom_font;
	InputStream is;
	TextView title;
	/**
	 * Sticker and text views in stacking order, with the topmost last; only addStickerView and its
	 * listener change it, and views from addImage are never in it.
	 */
	ArrayList<View> sticker_Views = new ArrayList<View>();
	String folder_name;
	Drawable d;
	/**
	 * Static: bm keeps the last saved drawing cache, and stickbit is the bitmap that the next
	 * addImage or addStickerView call places.
	 */
	public static Bitmap bm,stickbit;
	String fileName,path;
	File myDir ;
	RelativeLayout savelayout;
	/**
	 * The three request codes tell picker results apart in onActivityResult; color is the last
	 * colour chosen in the picker.
	 */
	int PICK_IMAGE=222,PICK_STICKER=333,PICK_TEXT=444,color=Color.YELLOW;
	/**
	 * Mirrors whether the allback strip is visible, so the toggle knows which way to switch.
	 */
	boolean  bback = false;
	
	/**
	 * Asset names listed from "chevron"; stays null if the listing throws.
	 */
	String[]  backimgs;
	FrameLayout frame;
	RecyclerView allback;
	NIKS_POSTER_MAKER_EditBackAdapter adapter;
	RecyclerView.LayoutManager lm;
	InterstitialAd entryInterstitialAd;
    /**
     * The sticker now in edit mode, set by setCurrentEdit and onEdit.
     */
    private NIKS_POSTER_MAKER_StickerView mCurrentView;
    private NIKS_POSTER_MAKER_BubbleTextView mCurrentEditTextView;
    private NIKS_POSTER_MAKER_BubbleInputDialog mBubbleInputDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.niks_poster_maker_editpeople);
		// Loading starts here so the ad may be ready by the time the user saves.
		entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);
        NIKS_POSTER_MAKER_Utils.peoplepick=true;
        folder_name = getResources().getString(R.string.saved_folder_name);
		back = (ImageView)findViewById(R.id.back);
		save = (ImageView)findViewById(R.id.save);
		backimg = (ImageView) findViewById(R.id.backimg);
		title= (TextView)findViewById(R.id.title);
		add_image = (ImageView) findViewById(R.id.add_image);
		add_sticker = (ImageView) findViewById(R.id.add_sticker);
		add_text = (ImageView) findViewById(R.id.add_text);
		image_back = (ImageView) findViewById(R.id.image_back);
		savelayout = (RelativeLayout) findViewById(R.id.savelayout);
		frame = (FrameLayout)findViewById(R.id.frame);
		allback = (RecyclerView)findViewById(R.id.allback);
		// The first person image is the one picked on the People screen before this one opened.
		stickbit = NIKS_POSTER_MAKER_People.savebit;
		addImage();
		custom_font = Typeface.createFromAsset(getAssets(), "kartikab.ttf");
		title.setTypeface(custom_font);
	
		
		try {
			backimgs = getResources().getAssets().list("chevron");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			is = getAssets().open("chevron/"+backimgs[1]);
			d = Drawable.createFromStream(is, null);
			is.close();
			backimg.setImageDrawable(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each tap flips the strip between visible and gone and keeps bback in step.
		image_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bback){
					allback.setVisibility(View.GONE);
					bback = false;
				}else{
					allback.setVisibility(View.VISIBLE);
					bback = true;
				}
				
			}
		});
		// The adapter gets the same asset names as the preview above.
		adapter = new NIKS_POSTER_MAKER_EditBackAdapter(this, backimgs);
		allback.setAdapter(adapter);
		// The backgrounds scroll sideways in one row.
		lm = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
		allback.setLayoutManager(lm);
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();				
			}
		});
	
		
		// Each add button also hides the strip and resets bback so the next toggle opens it again.
		add_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),NIKS_POSTER_MAKER_People.class);
				startActivityForResult(intent, PICK_IMAGE);
				allback.setVisibility(View.GONE);
				bback = false;
			}
		});
		
		add_sticker.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),NIKS_POSTER_MAKER_SelectSticker.class);
				startActivityForResult(intent, PICK_STICKER);
				allback.setVisibility(View.GONE);
				bback = false;
				
			}
		});
		
		add_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),NIKS_POSTER_MAKER_SelectText.class);
				startActivityForResult(intent, PICK_TEXT);
				allback.setVisibility(View.GONE);
				bback = false;
							}
		});
		
		// Tapping the background takes the current sticker out of edit mode and closes the strip.
		backimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCurrentView != null){
					mCurrentView.setInEdit(false);
				}
				allback.setVisibility(View.GONE);
				bback = false;
				
			}
		});
		
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the shared flag before the save, so it is reset even though this activity
				// finishes below; a failed save sets it again, as the screen stays open.
				NIKS_POSTER_MAKER_Utils.peoplepick=false;
				allback.setVisibility(View.GONE);
				try{
					if(mCurrentView != null){
						mCurrentView.setInEdit(false);
					}
					// Edit mode is switched off first, so the captured drawing cache shows the
					// sticker without its edit state.
					savelayout.setDrawingCacheEnabled(true);
					savelayout.buildDrawingCache();
					
					// The name has one-second resolution: two saves in the same second give the
					// same Image_…jpg, and the delete below lets the second replace the first.
					Calendar c = Calendar.getInstance();
			           SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			           String formattedDate = df.format(c.getTime());
			           savelayout.setDrawingCacheEnabled(true);
						savelayout.buildDrawingCache();
						bm = savelayout.getDrawingCache();
				
						fileName = "Image_" + formattedDate + ".jpg";
						// mkdirs also creates missing parents; its result is ignored, so an
						// existing folder is fine.
						myDir = new File("/sdcard/"+folder_name);
						myDir.mkdirs();
						File file = new File(myDir, fileName);
						if (file.exists()) file.delete(); 
				try {
					FileOutputStream out = new FileOutputStream(file);
					// JPEG at quality 100, the highest the format accepts.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();

					Toast.makeText(NIKS_POSTER_MAKER_EditPeople.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
					
				} catch (Exception e) {
					// A failed write shows a toast, sets the flag again and returns, so the editor
					// stays open with its layers intact.
					Toast.makeText(NIKS_POSTER_MAKER_EditPeople.this, "Saved Failed", Toast.LENGTH_SHORT).show();
					NIKS_POSTER_MAKER_Utils.peoplepick=true;
					return;
				}	}
				
				
				catch (Exception e) {
					Toast.makeText(NIKS_POSTER_MAKER_EditPeople.this, "Saved Failed", Toast.LENGTH_SHORT).show();
					NIKS_POSTER_MAKER_Utils.peoplepick=true;
					return;
				}
				
				// Before KitKat, a media-mounted broadcast asks for a rescan of all external
				// storage. From KitKat on, only the saved file is passed to
				// MediaScannerConnection.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" +Environment.getExternalStorageDirectory())));
				} else
			    {
			        MediaScannerConnection.scanFile(NIKS_POSTER_MAKER_EditPeople.this, 
			          new String[] { new File(myDir, fileName).toString() }, null,
			          new MediaScannerConnection.OnScanCompletedListener() {
			           public void onScanCompleted(String path, Uri uri) {
			           Log.i("ExternalStorage", "Scanned " + path + ":");
			           Log.i("ExternalStorage", "-> uri=" + uri);
			              }
			       });
			    }
				
				// Reached only after a successful save, so fileName names the file just written.
				Intent i = new Intent(NIKS_POSTER_MAKER_EditPeople.this,NIKS_POSTER_MAKER_SaveShow.class);
				i.putExtra("name", fileName);
				startActivity(i);
				// The ad is shown after SaveShow has been started, only if loading has already
				// finished.
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
				// Finishing removes the editor, so back from SaveShow does not return here.
				finish();
			}
		});
	}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  if (resultCode == RESULT_OK) {
	   if(requestCode==PICK_IMAGE){
	       stickbit = NIKS_POSTER_MAKER_People.savebit;
	       addImage();
	      }
	   if(requestCode==PICK_STICKER){
		     stickbit = NIKS_POSTER_MAKER_SelectSticker.stickerBitmap;
		     addStickerView();
		   }
	   if(requestCode==PICK_TEXT){
		     stickbit = NIKS_POSTER_MAKER_SelectText.stickerBitmap;
		     addStickerView();
		   }
	  }
	 }
	 
	 private void addImage() {
		    // A new view is made for each call, so picking again adds another person image rather
		    // than replacing one. It sizes to its bitmap, moves by multi-touch, and, not being in
		    // sticker_Views, cannot be deleted or brought to front.
		    final ImageView im = new ImageView(this);
		    
		    im.setImageBitmap(stickbit);
		    im.setOnTouchListener(new NIKS_POSTER_MAKER_MultiTouchListener());
		    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		                                        ViewGroup.LayoutParams.WRAP_CONTENT,
		                                        ViewGroup.LayoutParams.WRAP_CONTENT);
		    frame.addView(im, lp);
		  }
	 
	 private void addStickerView() {
		    // The sticker fills the frame and is drawn above everything added before it.
		    final NIKS_POSTER_MAKER_StickerView stickerView = new NIKS_POSTER_MAKER_StickerView(this);
		    stickerView.SetStickBitmap(stickbit);
		 
		    stickerView.setOperationListener(new NIKS_POSTER_MAKER_StickerView.OperationListener() {
		                                        @Override
		                                        public void onDeleteClick() {
		                                            // Delete drops the sticker from both the list and
		                                            // the frame, so neither keeps it.
		                                            sticker_Views.remove(stickerView);
		                                            frame.removeView(stickerView);
		                                        }

		                                        @Override
		                                        public void onEdit(NIKS_POSTER_MAKER_StickerView stickerView) {
		                                            if (mCurrentEditTextView != null) {
		                                                mCurrentEditTextView.setInEdit(false);
		                                            }
		                                            // mCurrentView is set by setCurrentEdit as each
		                                            // sticker is added, so it is non-null once any
		                                            // sticker exists.
		                                            mCurrentView.setInEdit(false);
		                                            mCurrentView = stickerView;
		                                            mCurrentView.setInEdit(true);
		                                        }

		                                        @Override
		                                        public void onTop(NIKS_POSTER_MAKER_StickerView stickerView) {
		                                            // Draws the sticker over every other view in frame,
		                                            // and moves it to the end of sticker_Views; the
		                                            // sticker already at the end there is left as is.
		                                            frame.bringChildToFront(stickerView);
		                                            int position = sticker_Views.indexOf(stickerView);
		                                            if (position == sticker_Views.size() - 1) {
		                                                return;
		                                            }
		                                            // Example: list [A, B, C] and onTop(A) gives
		                                            // position 0; remove leaves [B, C] and add makes [B,
		                                            // C, A].
		                                            sticker_Views.add(sticker_Views.remove(position));
		                                        }
		    });

		                             RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT);

		frame.addView(stickerView, lp);
		sticker_Views.add(stickerView);
		// The new sticker becomes the one in edit mode.
		setCurrentEdit(stickerView);
		  }
	
	
	private void setCurrentEdit(NIKS_POSTER_MAKER_StickerView stickerView) {
        // Clears edit mode on the previous sticker and text view so that only the new sticker
        // shows as being edited.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }

        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
	
	public void dialog_color_picker() {
		// Submit stores the picked colour and replaces the background image with a solid fill;
		// cancel leaves both unchanged.
		final Dialog dialog = new Dialog(this);
		// A transparent window shows only the picker layout, with no dialog frame behind it.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature must come before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.niks_poster_maker_popup_color_picker);
		// Not cancelable, so back and outside taps do nothing and only the two buttons close it.
		dialog.setCancelable(false);

		final NIKS_POSTER_MAKER_ColorPickerView picker = (NIKS_POSTER_MAKER_ColorPickerView) dialog
				.findViewById(R.id.colorPicker);
		// The picker opens on the last colour chosen, which starts as yellow.
		picker.setColor(color);

		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView submit = (TextView) dialog.findViewById(R.id.ok);

		cancel.setTypeface(custom_font);
		submit.setTypeface(custom_font);

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				color = picker.getColor();
				// The drawable is cleared so the new background colour is not hidden behind the
				// old image.
				backimg.setImageDrawable(null);
				backimg.setBackgroundColor(color);
				dialog.dismiss();

			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}
	
	/**
	 * Clears any colour filter and shows the given bitmap; a colour set by the picker stays as the
	 * view background behind it.
	 */
	public void setBack(Bitmap bit){
		backimg.setColorFilter(null);
		backimg.setImageBitmap(bit);
	}
	@Override
	public void onBackPressed() {
		// The shared flag is cleared before the activity leaves, matching the save path.
		NIKS_POSTER_MAKER_Utils.peoplepick=false;
		super.onBackPressed();
	}
}
