/*
 * TextView that can bend its text along a circular arc instead of drawing it flat. A nonzero curve
 * set through setCurvingAngle sends onDraw to setTextCurve, which sizes the arc so that its length
 * matches the measured text width and draws the text on it. A zero curve falls back to normal
 * TextView drawing. Stroke width widens the curved layout, and setShadowLayer puts the shadow on
 * the paint that both drawing paths use. The seek bar values and shadow color are only stored for
 * callers.
 */
package torrolix.poster.maker;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class NIKS_POSTER_MAKER_CustomeTextView extends TextView{
    /**
     * mCurve is the bend in degrees, offset by six inside setTextCurve; mCurveSeekValue only
     * mirrors a seek bar position and is never read while drawing.
     */
    private int mCurve ,mCurveSeekValue;
    private int mShadowColor;
    /**
     * Reused across draws and reset before each arc is added.
     */
    private Path mPath = new Path();
    private int text_size;

    public NIKS_POSTER_MAKER_CustomeTextView(Context context) {
        super(context);
        mCurve = 0;
    }

    public NIKS_POSTER_MAKER_CustomeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCurve = 0;
    }

    public NIKS_POSTER_MAKER_CustomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mCurve = 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NIKS_POSTER_MAKER_CustomeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getmShadowColor() {
        return mShadowColor;
    }

    public void setmShadowColor(int mShadowColor) {
        this.mShadowColor = mShadowColor;
    }

    protected void onDraw(Canvas canvas){
        // Zero, the int default, keeps plain TextView drawing; any other value draws along the arc
        // between a save and restore of the canvas.
        if ( this.mCurve != 0 ) {
            canvas.save();
            this.setTextCurve(canvas, 0, 0, 1.0f );
            canvas.restore();
        }
        else {
            super.onDraw(canvas);
        }
    }


    private void setTextCurve(Canvas canvas, float fX, float fY, float scale) {
        // The arc holds one run of text, so line breaks become spaces.
        final String curString = this.getText().toString().replace("\n", " ");
        final int curMax = 6;
        // Six degrees are added to the requested curve, so a curve of -6 gives a zero sweep, a
        // straight line, which is drawn as plain text.
        int curSweep = this.mCurve + curMax;
        if (curSweep == 0) {
            super.onDraw(canvas);
            return;
        }
        // Clamped to 359 in either direction so the arc stays short of a full turn; a curve of 400
        // gives 406 and is drawn as 359.
        if (curSweep >= 360) {
            curSweep = 360 - 1;
        }
        else if (curSweep <= -360) {
            curSweep = -360 + 1;
        }
        float curTextWidth = this.getPaint().measureText(curString);
        float shadowSize = 0;
        // A stroke reaches past each end of the glyphs, so its width is added on both sides and
        // later passed as the start offset along the path.
        if (this.getPaint().getStrokeWidth() > 0 )
        {
            shadowSize = this.getPaint().getStrokeWidth();
            curTextWidth += shadowSize * 2;
        }
        // Despite the name, this is the diameter of the oval given to addArc. An arc of sweep
        // degrees on that oval has length pi*d*|sweep|/360, which equals the text width; text 180
        // px wide with sweep 90 gives 720/pi, about 229 px.
        float curRadius = (float) ((360 * curTextWidth)/ Math.abs(curSweep) / Math.PI);
        // Centres the oval horizontally in the view, allowing a two-pixel margin.
        float curLeft = (int) fX + ( this.getWidth() - 2 - curRadius ) / 2;
        float curTop = (int) fY;
        int curStartAngle = 0;
        final float curViewHeight = this.getHeight();
        Paint.FontMetrics fm = this.getPaint().getFontMetrics();
        // A positive sweep centres the arc on the top of the oval at -90 degrees and lowers it by
        // the ascent, which is negative, so the tops of the glyphs stay inside the view.
        if (curSweep > 0) {
            curStartAngle = -90;
            curTop -=  fm.ascent;
            if (this.getPaint().getStrokeWidth() > 0 ) {
                curTop += this.getPaint().getStrokeWidth();
            }
        }
        else {
            // A negative sweep centres the arc on the bottom of the oval at 90 degrees and places
            // the oval so its bottom sits the descent plus two pixels above the view's bottom
            // edge.
            curStartAngle = 90;
            curTop += curViewHeight * scale - 2 - curRadius - fm.descent;
            if (this.getPaint().getStrokeWidth() > 0 ) {
                curTop -= this.getPaint().getStrokeWidth();
            }
        }
        // TextView sets its paint to the text colour only in its own onDraw, which a curve skips.
        this.getPaint().setColor(this.getCurrentTextColor());
        mPath.reset();
        // Starting half the sweep before the centre angle makes the arc symmetric; for a sweep of
        // 30 on top it runs from -105 to -75 degrees.
        mPath.addArc( new RectF(curLeft, curTop, curLeft + curRadius, curTop + curRadius), curStartAngle -curSweep/2f, curSweep);
        // The horizontal offset skips the stroke padding that was added to the width at the start.
        canvas.drawTextOnPath(curString, mPath, shadowSize, 0, this.getPaint() );
    }

    public int getCurvingAngle() {
        return mCurve;
    }

    public void setCurvingAngle(int angle) {
        // Stores the value without a redraw; onDraw reads it the next time the view draws.
        mCurve = angle;
    }

    public int getTextSizeSeekBarValue() {
        return text_size;
    }

    public void setTextSizeSeekBarValue(int text_size) {
        this.text_size = text_size;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        // The shadow is set on the paint first so that curved drawing, which uses this paint
        // directly, shows it too.
        getPaint().setShadowLayer(radius, dx, dy, color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists from API 11; this moves the view onto a software layer drawn
            // with this paint.
            setLayerType(View.LAYER_TYPE_SOFTWARE, getPaint());
        }
        invalidate();
        super.setShadowLayer(radius, dx, dy, color);
    }

    public int getCurveseekbarvalue() {
        return mCurveSeekValue;
    }

    public void setCurveseekbarvalue(int mCurveSeekValue) {
        this.mCurveSeekValue = mCurveSeekValue;
    }
}
