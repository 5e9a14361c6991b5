/*
 * Draws bitmap images clipped to a rounded rectangle and, by default, measures itself as a square
 * as wide as its allotted width.
 */
package koo.chatwhats.android.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

	/**
	 * True forces the height to equal the width; false lets a shorter positive height through.
	 */
	private boolean mustMatchWidth = true;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		if (drawable instanceof BitmapDrawable) {
			Paint paint = ((BitmapDrawable) drawable).getPaint();

			Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());
			RectF rectF = new RectF(rect);

			// An offscreen layer over the view bounds lets the SRC_IN blend below combine only
			// with the rounded shape, not with whatever lies beneath the view.
			int savedLayer = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
			paint.setAntiAlias(true);

			// Clears the layer to transparent so that only the rounded rectangle counts as
			// destination.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(rectF, 8, 8, paint);

			Xfermode oldXfermode = paint.getXfermode();
			// The xfermode goes on the drawable's own paint because super.onDraw draws the bitmap
			// with that paint, keeping it only where the 8-pixel-radius rectangle was drawn.
			paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
			super.onDraw(canvas);

			// Restored so later draws with the drawable's paint are not blended.
			paint.setXfermode(oldXfermode);
			canvas.restoreToCount(savedLayer);
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(this.getSuggestedMinimumWidth(),
				widthMeasureSpec);
		int height = getDefaultSize(this.getSuggestedMinimumHeight(),
				heightMeasureSpec);

		// With a measured width of 200 and height of 120, the result is 200 by 120 only when
		// mustMatchWidth is false; otherwise it is 200 by 200.
		if (mustMatchWidth) {
			height = width;
		} else if (height <= 0 || height >= width) {
			// only a positive height smaller than the width is kept, otherwise the view is square
			height = width;
		}

		this.setMeasuredDimension(width, height);
	}

	/**
	 * Takes effect at the next measure pass; no new layout is requested here.
	 */
	public void setMustmatchWidth(boolean mustMatch) {
		mustMatchWidth = mustMatch;
	}
}
