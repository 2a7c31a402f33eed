/*
 * Lets the user enter a short text and style it with font, texture, colour, size, opacity, shadow,
 * letter spacing and curve, all applied live to one preview view, sticktext. Five toolbar buttons
 * each show one settings panel and hide the rest, and the boolean flags remember which panel is
 * open so a second tap closes it. The three shadow bars share sx, sy and sp, so each change
 * redraws the shadow with all three values. On done, the styled view is rendered and cropped into
 * the static stickerBitmap before the activity finishes with RESULT_OK. The text dialog opens as
 * soon as the activity is created.
 */
package torrolix.poster.maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import niks.poster.maker.colorpicker.NIKS_POSTER_MAKER_ColorPickerView;

@SuppressLint("NewApi")
public class NIKS_POSTER_MAKER_SelectText extends Activity {

    /**
     * Current text colour. The picker dialog starts from this value and stores the confirmed
     * choice here, so reopening the picker shows the last colour applied, or yellow before any
     * choice.
     */
    int color = Color.YELLOW;
    NIKS_POSTER_MAKER_CustomeTextView sticktext;
    RecyclerView texturerecycle;
    NIKS_POSTER_MAKER_TextureAdapter adapter2;
    RecyclerView.LayoutManager lm;

    LinearLayout lay_shadow, lay_size, lay_opacity, lay_spacing;

    /**
     * Asset file names under "textture", handed to the texture adapter. They stay unset if listing
     * the assets fails.
     */
    String[] textures;
    ImageView text_color, text_texture, text_size, text_style, text_opacity, text_shadow, add_text, back, done;
    TextView title, txt_opacity, txt_size, txt_shadow, txt_space, txt_curve, txt_x, txt_y, txt_xp, txt_yp;
    SeekBar opacity, size, shadow, space, curve, x, y;

    GridView textstylelist;
    NIKS_POSTER_MAKER_TextStyleAdapter adapter;
    /**
     * custom_font holds the font picked from the style grid. custom_font1 is loaded once from
     * kartikab.ttf and used for the screen's own labels and the dialogs, never for the sticker
     * text.
     */
    Typeface custom_font, custom_font1;

    /**
     * One flag per panel: shadow, opacity, size, texture and style. At most one is true at a time,
     * and it matches the panel that is currently visible.
     */
    boolean bshadow = false, bopacity = false, bsize = false, btexture = false, bstyle = false;
    /**
     * Font file names under "fonts". A grid position indexes this array directly when a font is
     * picked.
     */
    String[] style;
    /**
     * Stays true until the first non-empty text is submitted. While it is true, cancelling the
     * text dialog leaves the activity, because there is nothing yet to style.
     */
    boolean first = true;
    Shader shader;

    /**
     * Shadow offsets sx and sy and blur radius sp. They are kept here because each shadow bar
     * resets the whole shadow layer and has to pass the other two current values.
     */
    int sx = 0, sy = 0, sp = 0;

    /**
     * Result of the last done tap. The Intent passed to setResult carries no extras, so the caller
     * has to read the sticker from here.
     */
    public static Bitmap stickerBitmap;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niks_poster_maker_selecttext);

        title = (TextView) findViewById(R.id.title);
        sticktext = (NIKS_POSTER_MAKER_CustomeTextView) findViewById(R.id.sticktext);
        add_text = (ImageView) findViewById(R.id.add_text);
        text_color = (ImageView) findViewById(R.id.text_color);
        text_size = (ImageView) findViewById(R.id.text_size);
        text_style = (ImageView) findViewById(R.id.text_style);
        text_opacity = (ImageView) findViewById(R.id.text_opacity);
        text_texture = (ImageView) findViewById(R.id.text_texture);
        text_shadow = (ImageView) findViewById(R.id.text_shadow);

        back = (ImageView) findViewById(R.id.back);
        done = (ImageView) findViewById(R.id.done);

        lay_shadow = (LinearLayout) findViewById(R.id.lay_shadow);
        lay_size = (LinearLayout) findViewById(R.id.lay_size);
        lay_opacity = (LinearLayout) findViewById(R.id.lay_opacity);
        lay_spacing = (LinearLayout) findViewById(R.id.lay_spacing);

        txt_opacity = (TextView) findViewById(R.id.txt_opacity);
        txt_size = (TextView) findViewById(R.id.txt_size);
        txt_shadow = (TextView) findViewById(R.id.txt_shadow);
        txt_space = (TextView) findViewById(R.id.txt_space);
        txt_curve = (TextView) findViewById(R.id.txt_curve);

        txt_x = (TextView) findViewById(R.id.txt_x);
        txt_y = (TextView) findViewById(R.id.txt_y);
        txt_xp = (TextView) findViewById(R.id.txt_xp);
        txt_yp = (TextView) findViewById(R.id.txt_yp);

        opacity = (SeekBar) findViewById(R.id.opacity);
        size = (SeekBar) findViewById(R.id.size);
        shadow = (SeekBar) findViewById(R.id.shadow);
        space = (SeekBar) findViewById(R.id.space);
        curve = (SeekBar) findViewById(R.id.curve);
        x = (SeekBar) findViewById(R.id.x);
        y = (SeekBar) findViewById(R.id.y);

        texturerecycle = (RecyclerView) findViewById(R.id.texturerecycle);

        // setLetterSpacing exists only from Lollipop on, so the spacing panel is hidden on older
        // versions and its bar can never be moved there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            lay_spacing.setVisibility(View.GONE);
        }

        custom_font1 = Typeface.createFromAsset(getAssets(),
                "kartikab.ttf");

        title.setTypeface(custom_font1);


        txt_opacity.setTypeface(custom_font1);
        txt_size.setTypeface(custom_font1);
        txt_shadow.setTypeface(custom_font1);
        txt_space.setTypeface(custom_font1);
        txt_curve.setTypeface(custom_font1);

        txt_x.setTypeface(custom_font1);
        txt_xp.setTypeface(custom_font1);
        txt_y.setTypeface(custom_font1);
        txt_yp.setTypeface(custom_font1);

        // Each bar's range maps onto a view property in its listener. Opacity starts at 100 (fully
        // opaque). Curve starts at its midpoint 350, which means no curve. The shadow offset bars
        // start at 10, which means offset 0.
        opacity.setMax(100);
        opacity.setProgress(100);

        curve.setMax(700);
        curve.setProgress(350);

        space.setMax(100);
        size.setMax(30);
        shadow.setMax(25);
        x.setMax(20);
        y.setMax(20);

        x.setProgress(10);
        y.setProgress(10);

        textstylelist = (GridView) findViewById(R.id.textstylelist);


        // If listing either asset folder throws, the stack trace is printed and the affected array
        // stays null, and it is still passed to its adapter.
        try {
            style = getResources().getAssets().list("fonts");
            textures = getResources().getAssets().list("textture");

        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new NIKS_POSTER_MAKER_TextStyleAdapter(getApplicationContext(), style);
        textstylelist.setAdapter(adapter);


        adapter2 = new NIKS_POSTER_MAKER_TextureAdapter(NIKS_POSTER_MAKER_SelectText.this, textures);
        texturerecycle.setAdapter(adapter2);

        lm = new LinearLayoutManager(NIKS_POSTER_MAKER_SelectText.this, LinearLayoutManager.HORIZONTAL, false);
        texturerecycle.setLayoutManager(lm);


        // Tapping the preview text, like the add button, reopens the text dialog for editing and
        // closes any open panel.
        sticktext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog();
                allfalse();
            }
        });


        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sticker is captured before finish so stickerBitmap is already set when the
                // caller receives the result.
                stickerBitmap = setSticker();

                // The shared peoplepick flag only chooses which activity class is named in the
                // returned Intent. No activity is started here; setResult just hands the Intent
                // back to whichever activity launched this one.
                if (NIKS_POSTER_MAKER_Utils.peoplepick) {

                    Intent i = new Intent(getApplicationContext(),
                            NIKS_POSTER_MAKER_EditPeople.class);


                    setResult(RESULT_OK, i);
                    finish();

                } else {

                    Intent i = new Intent(getApplicationContext(),
                            NIKS_POSTER_MAKER_ImageEdit.class);


                    setResult(RESULT_OK, i);
                    finish();
                }

            }
        });


        add_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog();
                allfalse();
            }
        });


        text_color.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_color_picker();
                allfalse();
            }
        });


        text_size.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggle pattern shared by the size, style, opacity, texture and shadow buttons.
                // If this panel is already open, it is hidden and its flag cleared. Otherwise the
                // other four panels are hidden, this one is shown, and the flags are reset so only
                // this panel's flag is true.
                if (bsize) {
                    lay_size.setVisibility(View.INVISIBLE);
                    bsize = false;
                } else {
                    lay_shadow.setVisibility(View.INVISIBLE);
                    lay_opacity.setVisibility(View.INVISIBLE);
                    texturerecycle.setVisibility(View.INVISIBLE);
                    textstylelist.setVisibility(View.INVISIBLE);
                    lay_size.setVisibility(View.VISIBLE);

                    bshadow = false;
                    bopacity = false;
                    bsize = true;
                    bstyle = false;
                    btexture = false;
                }

            }
        });


        text_style.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bstyle) {
                    textstylelist.setVisibility(View.INVISIBLE);
                    bstyle = false;
                } else {
                    lay_shadow.setVisibility(View.INVISIBLE);
                    lay_opacity.setVisibility(View.INVISIBLE);
                    textstylelist.setVisibility(View.VISIBLE);
                    texturerecycle.setVisibility(View.INVISIBLE);
                    lay_size.setVisibility(View.INVISIBLE);

                    bshadow = false;
                    bopacity = false;
                    bsize = false;
                    bstyle = true;
                    btexture = false;
                }

            }
        });


        text_opacity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bopacity) {
                    lay_opacity.setVisibility(View.INVISIBLE);
                    bopacity = false;
                } else {
                    lay_shadow.setVisibility(View.INVISIBLE);
                    lay_opacity.setVisibility(View.VISIBLE);
                    textstylelist.setVisibility(View.INVISIBLE);
                    texturerecycle.setVisibility(View.INVISIBLE);
                    lay_size.setVisibility(View.INVISIBLE);

                    bshadow = false;
                    bopacity = true;
                    bsize = false;
                    bstyle = false;
                    btexture = false;
                }

            }
        });


        text_texture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (btexture) {
                    texturerecycle.setVisibility(View.INVISIBLE);
                    btexture = false;
                } else {
                    lay_shadow.setVisibility(View.INVISIBLE);
                    lay_opacity.setVisibility(View.INVISIBLE);
                    textstylelist.setVisibility(View.INVISIBLE);
                    texturerecycle.setVisibility(View.VISIBLE);
                    lay_size.setVisibility(View.INVISIBLE);

                    bshadow = false;
                    bopacity = false;
                    bsize = false;
                    bstyle = false;
                    btexture = true;
                }

            }
        });


        text_shadow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bshadow) {
                    lay_shadow.setVisibility(View.INVISIBLE);
                    bshadow = false;
                } else {
                    lay_shadow.setVisibility(View.VISIBLE);
                    lay_opacity.setVisibility(View.INVISIBLE);
                    textstylelist.setVisibility(View.INVISIBLE);
                    texturerecycle.setVisibility(View.INVISIBLE);
                    lay_size.setVisibility(View.INVISIBLE);

                    bshadow = true;
                    bopacity = false;
                    bsize = false;
                    bstyle = false;
                    btexture = false;
                }
            }
        });


        // The font is loaded from assets each time an item is tapped, using the tapped position as
        // an index into style. This relies on the grid listing the same array in the same order.
        textstylelist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/" + style[position]);

                sticktext.setTypeface(custom_font);
            }
        });


        y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // A bar range of 0..20 is shifted by 10 to give an offset of -10..10. For example,
                // progress 3 gives sy = -7, which moves the shadow 7 pixels up. The label shows
                // the signed value.
                sy = progress - 10;
                txt_yp.setText("" + sy);
                sticktext.setShadowLayer(sp, sx, sy, Color.BLACK);
            }
        });


        x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Same shift as the vertical bar: progress 15 gives sx = 5, a shadow 5 pixels to
                // the right. The shadow colour is always black.
                sx = progress - 10;
                txt_xp.setText("" + sx);
                sticktext.setShadowLayer(sp, sx, sy, Color.BLACK);
            }
        });


        shadow
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // Progress 0..25 is used directly as the blur radius. Radius 0 clears the
                        // shadow layer in TextView's setShadowLayer, even when the offsets are
                        // non-zero.
                        sp = progress;
                        sticktext.setShadowLayer(sp, sx, sy, Color.BLACK);
                    }
                });


        opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                // Progress 50 gives alpha 0.5. Progress 0 is skipped, so the alpha keeps its last
                // value and the text cannot be made fully invisible from this bar.
                if (progress > 0) {
                    sticktext.setAlpha(progress / 100.f);
                }
            }
        });


        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                // Progress 0..30 is offset by 20, so the text size runs from 20 to 50. For
                // example, progress 10 gives size 30.
                sticktext.setTextSize(progress + 20);
            }
        });


        space.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                // Progress 0..100 is divided by 100 to give a letter spacing of 0.0 to 1.0 em.
                sticktext.setLetterSpacing(progress / 100.f);
            }
        });

        curve.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {

                // Progress 0..700 is centred on 350, giving an angle of -350..350. Progress 350
                // gives 0 (flat text), and progress 500 gives 150. invalidate forces a redraw with
                // the new angle.
                sticktext.setCurvingAngle(progress - 350);
                sticktext.invalidate();

            }
        });

        // The text dialog opens immediately. Because first is still true, cancelling it here
        // leaves the activity.
        dialog();
    }

    /**
     * Hides every settings panel and clears all panel flags. Without this, a toggle button would
     * see a stale true flag and need two taps to open its panel.
     */
    void allfalse() {
        lay_shadow.setVisibility(View.INVISIBLE);
        lay_opacity.setVisibility(View.INVISIBLE);
        textstylelist.setVisibility(View.INVISIBLE);
        lay_size.setVisibility(View.INVISIBLE);
        texturerecycle.setVisibility(View.INVISIBLE);

        bshadow = false;
        bopacity = false;
        bsize = false;
        bstyle = false;
        btexture = false;

    }

    /**
     * Renders the preview view through its drawing cache and trims away the fully transparent
     * border, returning a bitmap just large enough for the styled text and its shadow.
     */
    private Bitmap setSticker() {
        sticktext.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(sticktext.getDrawingCache());
        // The config is set only from KitKat, where Bitmap.setConfig exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        sticktext.setDrawingCacheEnabled(false);

        // Crop the rendered text to the bounds of its non-transparent pixels:
        // [0] top offset, [1] right margin, [2] bottom margin, [3] left offset
        int top = bitmap.getHeight();
        // Each margin starts at the full dimension, so the first non-transparent pixel found
        // always lowers all four.
        int rightMargin = bitmap.getWidth();
        int bottomMargin = bitmap.getHeight();
        int left = bitmap.getWidth();
        int[] borders = {top, rightMargin, bottomMargin, left};
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int verticalMargin;
        int horizontalMargin;
        int pixel;

        // Scans every pixel column by column. Only a pixel whose ARGB value is exactly zero counts
        // as empty. Each other pixel can shrink the distance from the top and left edges, and the
        // margin to the right and bottom edges, down to its own position.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                pixel = bitmap.getPixel(i, j);

                if (pixel != Color.TRANSPARENT) {

                    verticalMargin = j;
                    if (verticalMargin < top) top = verticalMargin;
                    horizontalMargin = width - i - 1;
                    if (horizontalMargin < rightMargin) rightMargin = horizontalMargin;
                    verticalMargin = height - j - 1;
                    if (verticalMargin < bottomMargin) bottomMargin = verticalMargin;
                    horizontalMargin = i;
                    if (horizontalMargin < left) left = horizontalMargin;
                    borders[0] = top;
                    borders[1] = rightMargin;
                    borders[2] = bottomMargin;
                    borders[3] = left;
                }
            }
        }
        // Example: for a 100x40 capture whose visible pixels span columns 10..89 and rows 5..34,
        // left = 10, right margin = 100-89-1 = 10, top = 5 and bottom margin = 40-34-1 = 5. The
        // crop then starts at (10, 5) and measures 80x30.
        bitmap = Bitmap.createBitmap(bitmap,
                borders[3], borders[0], width - borders[3] - borders[1], height - borders[0] - borders[2]);

        return bitmap;
    }


    /**
     * Shows a modal prompt prefilled with the current text. Submitting non-empty text updates the
     * preview. Cancelling either closes the prompt or, before any text has been submitted, leaves
     * the activity.
     */
    void dialog() {
        final Dialog dialog = new Dialog(NIKS_POSTER_MAKER_SelectText.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.niks_poster_maker_custom_dialog);
        // Not cancelable, so the back key and taps outside cannot close the dialog. Only the two
        // buttons can, which keeps the first rule in force.
        dialog.setCancelable(false);

        final EditText input = (EditText) dialog.findViewById(R.id.entertext);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);


        // Limits entries to 30 characters. Longer typed or pasted input is cut to that length.
        input.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30)
        });

        input.setText(sticktext.getText().toString());
        // Puts the cursor after the prefilled text so typing continues it.
        input.setSelection(input.getText().length());
        input.setTypeface(custom_font1);

        submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = input.getEditableText().toString();
                // Only an exactly empty string is rejected; text made only of spaces is accepted.
                // On rejection the dialog stays open and shows the error.
                if (text.equals("")) {
                    input.setError("Enter Value");
                } else {
                    sticktext.setText(text);
                    dialog.dismiss();
                    first = false;

                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // onBackPressed runs first and the dialog is dismissed afterwards, so the dialog
                // is not left showing over the finishing activity.
                if (first) {
                    onBackPressed();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Position 0 removes any texture and returns the view to no special layer. Any other position
     * tiles the given bitmap with REPEAT on both axes as the text paint's shader and draws the
     * view in a software layer while the shader is set.
     */
    public void setTexture(Bitmap b, int p) {
        if (p == 0) {
            sticktext.setLayerType(View.LAYER_TYPE_NONE, null);
            sticktext.getPaint().setShader(null);
        } else {
            shader = new BitmapShader(b, Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            sticktext.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            sticktext.getPaint().setShader(shader);
        }
    }

    /**
     * Colour picker dialog seeded with the current colour. OK stores the picked colour in color
     * and applies it to the preview text. Cancel closes without changing anything.
     */
    void dialog_color_picker() {
        final Dialog dialog = new Dialog(NIKS_POSTER_MAKER_SelectText.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.niks_poster_maker_popup_color_picker);
        dialog.setCancelable(false);

        final NIKS_POSTER_MAKER_ColorPickerView picker = (NIKS_POSTER_MAKER_ColorPickerView) dialog
                .findViewById(R.id.colorPicker);

        picker.setColor(color);

        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView submit = (TextView) dialog.findViewById(R.id.ok);

        cancel.setTypeface(custom_font1);
        submit.setTypeface(custom_font1);

        submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored colour becomes the starting colour the next time the picker opens.
                color = picker.getColor();
                sticktext.setTextColor(color);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
