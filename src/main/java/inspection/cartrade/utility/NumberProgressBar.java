/*
 * Draws a horizontal progress bar: the filled part, then the current percentage written right
 * after it, then the grey remainder. Progress is an int clamped to 0..100. setProgress stores it,
 * asks for a redraw and, if a listener is set, passes it the clamped value and the maximum.
 * onMeasure takes the height from the text size, and onDraw reads the same three paints, so the
 * colour setters show at the next draw.
 */
package inspection.cartrade.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with its percentage written after the reached part. Progress runs from 0 to
 * 100; each change is reported to the listener.
 */
public class NumberProgressBar extends View {
	private static final int MAX = 100;

	private int progress;
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnProgressBarListener listener;

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		reachedPaint.setColor(Color.rgb(66, 145, 241));
		unreachedPaint.setColor(Color.rgb(204, 204, 204));
		textPaint.setColor(Color.rgb(66, 145, 241));
		textPaint.setTextSize(12 * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is 1.5 text heights plus vertical padding; resolveSize lets a parent's exact or
		// at-most spec override it.
		int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float textWidth = textPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centre = getHeight() / 2f;
		float barHeight = textPaint.getTextSize() / 4f;
		// The text width is taken out of the track before scaling, so the text still fits at 100%.
		// With 300 px between the paddings, 30 px of text and progress 50, the filled part ends
		// 135 px in.
		float reachedEnd = left + (right - left - textWidth) * progress / MAX;
		canvas.drawRect(left, centre - barHeight / 2, reachedEnd, centre + barHeight / 2, reachedPaint);
		canvas.drawText(text, reachedEnd, centre - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		canvas.drawRect(reachedEnd + textWidth, centre - barHeight / 2, right, centre + barHeight / 2, unreachedPaint);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
		if (listener != null) {
			listener.onProgressChange(this.progress, MAX);
		}
	}

	public void setReachedBarColor(int color) {
		reachedPaint.setColor(color);
		invalidate();
	}

	public void setProgressTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setOnProgressBarListener(OnProgressBarListener listener) {
		this.listener = listener;
	}
}
