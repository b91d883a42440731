/*
 * A custom View that draws a rounded track and a round knob from one boolean. A tap flips the
 * value, redraws and tells the listener, while setToggleOn and setToggleOff change it without
 * telling the listener.
 */
package com.bravaza.music.atls.view.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hxt.lsporv.R;

/**
 * An on/off switch: a tap flips it and tells the listener.
 */
public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private boolean mOn;
	private OnToggleChanged mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flip happens before the notify, so the listener gets the new value.
				mOn = !mOn;
				invalidate();
				if (mListener != null) {
					mListener.onToggle(mOn);
				}
			}
		});
	}

	public boolean isToggleOn() {
		return mOn;
	}

	/**
	 * Does not call the listener; only taps do.
	 */
	public void setToggleOn() {
		mOn = true;
		invalidate();
	}

	public void setToggleOff() {
		mOn = false;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		mRect.set(0, 0, getWidth(), h);
		mPaint.setColor(getResources().getColor(mOn ? R.color.theme_main_color : R.color.toggle_off));
		// A corner radius of half the height makes both ends of the track semicircles.
		canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		// On puts the knob at the right end: in a 100x40 view its center x is 80 when on and 20
		// when off, with radius 17 leaving a 3-pixel margin.
		canvas.drawCircle(mOn ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
	}
}
