/*
 * Button that can draw thin black vertical lines along its left and right edges, inset 5dp from
 * the top and bottom, over its normal drawing. Callers turn each side on or off with drawLeftLine
 * and drawRightLine.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class CustomButton extends Button {
	private boolean leftLine = false;
	private boolean rightLine = false;

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Selecting turns both lines on, but deselecting leaves them as they were, so callers
		// clear them with the draw methods.
		if (selected) {
			leftLine = true;
			rightLine = true;
			invalidate();
		}
	}

	public void drawLeftLine(boolean show) {
		this.leftLine = show;
		invalidate();
	}

	public void drawRightLine(boolean show) {
		this.rightLine = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);

		int width = getWidth();
		int height = getHeight();
		if (leftLine) {
			canvas.drawLine(0, dpToPx(5), 0, height - dpToPx(5), paint);
		}
		if (rightLine) {
			// The right line sits 0.5dp inside the right edge. For example, at density 3, 0.5dp is
			// 1.5 and truncates to 1px, and the 5dp inset becomes 15px.
			canvas.drawLine(width - dpToPx((float) 0.5), dpToPx(5), width - dpToPx((float) 0.5), height - dpToPx(5), paint);
		}
	}

	private int dpToPx(float dp) {
		// The int cast truncates the converted value rather than rounding it.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
		return px;
	}
}
