/*
 * Holds an integer progress value and its maximum for a plain View. Progress is clamped to 0..max
 * and triggers a redraw only when its value changes.
 */
package biz.altefen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class sbProgressBarBase extends View implements sbProgressBarInterface {

	private int progress = 0;
	private int progressMax = 100;

	public sbProgressBarBase(Context context) {
		super(context);
	}

	public sbProgressBarBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public sbProgressBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getMax() {
		return progressMax;
	}

	@Override
	public void setMax(int pMax) {
		// Does not re-clamp or redraw. Lowering max to 50 while progress is 80 leaves 80 until
		// setProgress is called next.
		this.progressMax = pMax;
	}

	@Override
	public void incrementProgressBy(int pProgress) {
		setProgress(getProgress() + pProgress);
	}

	@Override
	public int getProgress() {
		return progress;
	}

	@Override
	public void setProgress(int pProgress) {
		// Example with max 100: 150 becomes 100 and -5 becomes 0.
		if (pProgress < 0)
			pProgress = 0;
		if (pProgress > getMax())
			pProgress = getMax();
		// postInvalidate can be called from any thread, and it is called only when the clamped
		// value differs.
		if (pProgress != this.progress) {
			this.progress = pProgress;
			postInvalidate();
		}
	}

}
