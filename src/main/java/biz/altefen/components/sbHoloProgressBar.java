/*
 * Draws a square, circular progress view: an arc whose sweep follows progress out of max, an
 * optional fade drawable visible only along that arc, the view background composited behind, and
 * centered lines of text formatted with the progress numbers. Settings come from XML attributes in
 * the two-argument constructor or from setters. The setters only store fields. Any call to
 * invalidate() clears IsValidCache, and the next onDraw calls applySettings to rebuild the paints,
 * geometry and offscreen bitmaps. onDraw then renders the fade through those bitmaps, using one
 * reusable Canvas that is pointed at each bitmap in turn.
 */
package biz.altefen.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

/**
 * A circular progress view that draws an arc, an optional fade drawable masked by the arc
 * and centered text lines.
 */
public class sbHoloProgressBar extends sbProgressBarBase {

	private static final String TAG = "sbHoloProgressBar";
	/**
	 * log prints only levels above this one. With ERROR, only ASSERT messages pass.
	 */
	private static int logLevel = Log.ERROR;

	/**
	 * Lines of text from setText. Each line is a format string that receives progress and max.
	 */
	private String[] text = {};
	private int textColor = Color.WHITE;
	/**
	 * Pixel size passed straight to Paint.setTextSize.
	 */
	private int textSize = 20;
	private Paint textPaint = new Paint();
	
	/**
	 * Start angle of the arc in degrees, as drawArc measures it: 0 is at three o'clock and angles
	 * grow clockwise.
	 */
	private float progressOffset = 0f;
	/**
	 * Stroke width in pixels. The arc boxes are inset by half this width so the stroke stays
	 * inside the square.
	 */
	private float progressWidth = 20f;
	private int progressColor = Color.WHITE;
	private boolean progressFlat = true;
	private Paint progressPaint = new Paint();

	/**
	 * When null, the whole masked-fade pass in onDraw is skipped.
	 */
	private Drawable fade = null;
	private Paint fadePaint = new Paint();
	
	// Last variables to minimize allocation calls.
	private PointF lCenter = new PointF();
	/**
	 * The boxes and bitmaps below are filled by updateDrawingParams and read only in onDraw.
	 */
	private Rect lFullBox = new Rect();
	private RectF lAreaBox = new RectF();
	private RectF lArcBox = new RectF();
	private Rect lBounds = new Rect();
	private RectF lFadeArcBox = new RectF();
	private Bitmap lFadeBitmap = null;
	private Bitmap lMaskBitmap = null;
	private Bitmap lBackBitmap = null;
    /**
     * Reused for every offscreen pass. setBitmap retargets it, so each pass must set its own
     * bitmap before drawing.
     */
    private final Canvas lCanvas = new Canvas();

	// Whether paints and drawing parameters are prepared. Starts false so that
    // they are prepared lazily, on the first draw.
    private boolean IsValidCache = false;
	
    /**
     * No attributes are parsed here, so every setting keeps its field default.
     */
    public sbHoloProgressBar(Context context) {
		super(context, null);
	}

	public sbHoloProgressBar(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		// Attributes are parsed only outside edit mode, so the layout editor shows the defaults.
		if (!isInEditMode()) {
			parseAttributes(pContext.obtainStyledAttributes(pAttrs, R.styleable.sbHoloProgressBar));			
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Goes through the overridden invalidate, so the next draw rebuilds the bitmaps at the new
		// size.
		invalidate();
	}

	@Override
	protected synchronized void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
		// Forces a square. For example, a measured 300x200 with 10 px padding on each side gives
		// an inner size of 280x180. The smaller side, 180, is used, and the view measures 200x200.
		super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);

		// The inner width of this view.
		int ourWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		// The inner height of this view.
		int ourHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

		// Our outer size is the inner size + padding
		int ourSize = Math.min(ourWidth, ourHeight);

		setMeasuredDimension(getPaddingLeft() + ourSize + getPaddingRight(), getPaddingTop() + ourSize + getPaddingBottom());
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// Any invalidation drops the cache, so the next onDraw rebuilds paints and allocates new
		// bitmaps.
		IsValidCache = false;
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (!IsValidCache)
			applySettings();
		
		// angleEnd is passed as drawArc's sweep, not as an end angle. For example, progress 25 of
		// 100 sweeps 90 degrees clockwise from the offset.
		canvas.drawArc(lArcBox, angleStart(), angleEnd(), false, progressPaint);
		
		if (fade != null) {
			// Empty the fade bitmap
			lCanvas.setBitmap(lFadeBitmap);
			// Clears the previous frame's pixels, because the bitmap is reused across draws.
			lCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			// Draw the fade drawable on the fade canvas
			fade.setBounds(lBounds);
			// Drawn at lBounds, which starts at 0,0 in the bitmap's own coordinates.
			fade.draw(lCanvas);
			// Empty the mask bitmap
			lCanvas.setBitmap(lMaskBitmap);
			lCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			// Draw the progress arc on the mask canvas
			lCanvas.drawArc(lFadeArcBox, angleStart(), angleEnd(), false, progressPaint);
			// Mask the fade drawable on top of the mask bitmap
			fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			lCanvas.drawBitmap(lFadeBitmap, lBounds, lBounds, fadePaint);
			// Drops the mode so that the copy onto the view canvas below blends normally.
			fadePaint.setXfermode(null);
			// Copy the masked fade drawable to the real canvas
			canvas.drawBitmap(lMaskBitmap, lBounds, lAreaBox, fadePaint);
		}
		
		// DST_OVER puts the background behind the arc and fade already on the canvas, instead of
		// covering them.
		if (getBackground() != null) {
			lCanvas.setBitmap(lBackBitmap);
			getBackground().draw(lCanvas);
			fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
			canvas.drawBitmap(lBackBitmap, lFullBox, lFullBox, fadePaint);
		}
		
		// ascent is negative, so this sum gives the full line height.
		float lLineHeight = textPaint.descent() - textPaint.ascent();
		// Centers the block of lines. With 3 lines, a line height of 30 and a descent of 6, the
		// offset is 21, and the baselines fall at center-21, center+9 and center+39. With 1 line
		// the offset is -9, so the baseline sits 9 px below center.
		float lVerticalTextOffset = (text.length - 2) * lLineHeight / 2 + textPaint.descent();
		for (String s : text) {
			// A literal percent sign in the text has to be written as %%. For example, "%d%%" at
			// progress 40 gives "40%".
			String lText = String.format(s, getProgress(), getMax());
			float lHorizontalTextOffset = textPaint.measureText(lText) / 2;
			canvas.drawText(lText, getWidth() / 2 - lHorizontalTextOffset, getHeight() / 2 - lVerticalTextOffset, textPaint);
			lVerticalTextOffset -= lLineHeight;
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable pDrawable) {
		// Treats the fade drawable as one this view owns, in addition to the drawables the base
		// View accepts.
		return pDrawable == fade || super.verifyDrawable(pDrawable);
	}

	/**
	 * Copies the current field values into the paints. The setters never touch the paints, so
	 * changes reach them only through this rebuild.
	 */
	private void setupPaints() {
		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		
		progressPaint.setColor(progressColor);
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(progressFlat? Paint.Cap.BUTT : Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(progressWidth);
		progressPaint.setFilterBitmap(false);
		
		fadePaint.setColor(Color.WHITE);
		fadePaint.setAntiAlias(true);
		fadePaint.setStyle(Paint.Style.FILL);
		fadePaint.setFilterBitmap(false);
	}
	
	/**
	 * Example with a 200x200 view, 10 px padding and a width of 20: the area is 180 and the center
	 * is 100,100. lAreaBox spans 10..190, lArcBox 20..180, lBounds 0..180 and lFadeArcBox 10..170.
	 */
	private void updateDrawingParams() {
		int lWidth = getMeasuredWidth();
		int lHeight = getMeasuredHeight();
		lFullBox.set(0, 0, lWidth, lHeight);
		int lAreaWidth = lWidth - getPaddingLeft() - getPaddingRight();
		int lAreaHeight = lHeight - getPaddingTop() - getPaddingBottom();
		// Integer division happens before the conversion to float, so an odd side such as 181
		// gives 90.
		float lHalfSide = Math.min(lAreaWidth, lAreaHeight) / 2;
		lCenter.set(getPaddingLeft() + lAreaWidth / 2, getPaddingTop() + lAreaHeight / 2);
		lAreaBox.set(lCenter.x, lCenter.y, lCenter.x, lCenter.y);
		lAreaBox.inset(-lHalfSide, -lHalfSide);
		lArcBox.set(lAreaBox);
		lArcBox.inset(progressWidth / 2, progressWidth / 2);
		lBounds.set(0, 0, Math.round(lAreaBox.width()), Math.round(lAreaBox.height()));
		lFadeArcBox.set(lBounds);
		lFadeArcBox.inset(progressWidth / 2, progressWidth / 2);
		// Bitmap.createBitmap rejects zero sizes, so the content area must be larger than zero
		// whenever this runs. New bitmaps are allocated on every rebuild.
		lFadeBitmap = Bitmap.createBitmap(lBounds.width(), lBounds.height(), Config.ARGB_8888);
		lMaskBitmap = Bitmap.createBitmap(lBounds.width(), lBounds.height(), Config.ARGB_8888);
		lBackBitmap = Bitmap.createBitmap(lFullBox.width(), lFullBox.height(), Config.ARGB_8888);
	}

	protected float angleStart() {
		return progressOffset;
	}
	
	protected float angleEnd() {
		// The sweep is proportional to progress over max. For example, 50 of 200 gives 90 degrees.
		return getProgress() * 360f / getMax();
	}
	
	/**
	 * Max is set before progress because setProgress clamps to the current max. In the reverse
	 * order, progress 150 with max 200 would first be cut to the default 100.
	 */
	private void parseAttributes(TypedArray a) {
		setMax(a.getInteger(R.styleable.sbHoloProgressBar_progressMax, getMax()));
		setProgress(a.getInteger(R.styleable.sbHoloProgressBar_progress, getProgress()));
		
		// Each default is the current field value, so a missing attribute leaves that setting
		// unchanged.
		setOffset        (a.getFloat(R.styleable.sbHoloProgressBar_progressOffset, progressOffset));
		setBarWidth      (a.getDimension(R.styleable.sbHoloProgressBar_progressWidth, progressWidth));
		setBarColor      (a.getColor(R.styleable.sbHoloProgressBar_progressColor, progressColor));
		setBarTip        (a.getBoolean(R.styleable.sbHoloProgressBar_progressFlat, progressFlat));

		if (a.hasValue(R.styleable.sbHoloProgressBar_fade))
			setFade(a.getResourceId(R.styleable.sbHoloProgressBar_fade, 0));
		
		// getDimension converts units such as sp or dp to pixels, and the cast truncates the
		// result.
		setTextSize     ((int)a.getDimension(R.styleable.sbHoloProgressBar_textSize, textSize));
		setTextColor    (a.getColor(R.styleable.sbHoloProgressBar_textColor, textColor));
		
		if (a.hasValue(R.styleable.sbHoloProgressBar_text))
			setText(a.getString(R.styleable.sbHoloProgressBar_text));

		// The TypedArray must not be used after recycle.
		a.recycle();
	}
	
	private void log(int pLevel, String pMessage) {
		if (pLevel > logLevel)
			Log.println(pLevel, TAG, pMessage);
	}

	public void setText(String pText) {
		// An empty string gives one empty line. A string with no newline gives a single line.
		text = pText.split("\n");
	}

	public int getTextSize() {
		return textSize;
	}

	/**
	 * Like the other setters, this only stores the value. It appears on screen after the next
	 * invalidate() rebuilds the paints.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getOffset() {
		return progressOffset;
	}

	public void setOffset(float offset) {
		this.progressOffset = offset;
	}

	public float getBarWidth() {
		return progressWidth;
	}

	public void setBarWidth(float barWidth) {
		this.progressWidth = barWidth;
	}

	public int getBarColor() {
		return progressColor;
	}

	public void setBarColor(int barColor) {
		this.progressColor = barColor;
	}

	public boolean getBarTip() {
		return progressFlat;
	}

	public void setBarTip(boolean flat) {
		this.progressFlat = flat;
	}

	public Drawable getFade() {
		return fade;
	}

	public void setFade(int pResourceId) {
		// Loads the drawable from the app resources and passes it to the Drawable overload.
		setFade(getContext().getResources().getDrawable(pResourceId));
	}

	public void setFade(Drawable fade) {
		this.fade = fade;
	}

	/**
	 * Callers can use this to prepare paints and bitmaps before drawing, and it marks the cache
	 * valid until the next invalidate().
	 */
	public void applySettings() {
		setupPaints();
		updateDrawingParams();
		IsValidCache = true;
	}
	
}
