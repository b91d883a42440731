/*
 * An ImageView whose icon and progress ring follow a ValueAnimator that runs progress up to 1.
 * startProAnim plays, stopProAnim pauses, setPlayStatusIcon resets, and onDraw draws mProgress as
 * an arc.
 */
package com.bravaza.music.atls.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.hxt.lsporv.R;

/**
 * A play button that draws the played part as an arc: playing while its progress animation runs,
 * complete when the animation reaches the end, paused when it was stopped before that.
 */
public class PlayButton extends ImageView {

	/**
	 * IDLE holds at first and after setPlayStatusIcon; every other state comes from starting,
	 * stopping or finishing the animator.
	 */
	private static final int IDLE = 0, PLAYING = 1, PAUSED = 2, COMPLETE = 3;

	private int mState = IDLE;
	/**
	 * The played fraction from 0 to 1, kept across a pause so that playback resumes from it.
	 */
	private float mProgress;
	private ValueAnimator mAnimator;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public PlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		// The 4-pixel stroke matches the 2-pixel inset in onDraw, so the ring is not clipped at
		// the view's edges.
		mPaint.setStrokeWidth(4);
		mPaint.setColor(getResources().getColor(R.color.theme_main_color));
	}

	public boolean isPlaying() {
		return mState == PLAYING;
	}

	public boolean isComplete() {
		return mState == COMPLETE;
	}

	/**
	 * Runs the progress from where it stands to the end in time milliseconds.
	 */
	public void startProAnim(int time) {
		// IDLE or COMPLETE starts again from 0, while PAUSED keeps its progress and resumes.
		if (mState == COMPLETE || mState == IDLE) {
			mProgress = 0;
		}
		mState = PLAYING;
		setImageResource(R.drawable.icon_play_pause);
		mAnimator = ValueAnimator.ofFloat(mProgress, 1f);
		// The whole time is spent on the remaining part: paused at 0.4, startProAnim(1000) runs
		// 0.4 to 1 over 1000 ms. A negative time becomes 0.
		mAnimator.setDuration(Math.max(time, 0));
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame stores the value and redraws the ring.
				mProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			// A cancelled ValueAnimator also calls onAnimationEnd, so this flag, one per animator,
			// keeps a stopped run from being marked complete.
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					mState = COMPLETE;
					setImageResource(R.drawable.icon_play_start_normal);
				}
			}
		});
		mAnimator.start();
	}

	public void stopProAnim() {
		if (mAnimator != null) {
			// Cancel comes before dropping the reference, so the listener records the cancel and
			// does not switch to COMPLETE.
			mAnimator.cancel();
			mAnimator = null;
		}
		// Only a playing button becomes paused; IDLE and COMPLETE keep their state and icon.
		if (mState == PLAYING) {
			mState = PAUSED;
			setImageResource(R.drawable.icon_play_start_normal);
		}
	}

	/**
	 * Shows the icon and starts over.
	 */
	public void setPlayStatusIcon(int resId) {
		setImageResource(resId);
		mState = IDLE;
		mProgress = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn at 0, so an idle button shows only its icon.
		if (mProgress > 0) {
			mRect.set(2, 2, getWidth() - 2, getHeight() - 2);
			// The arc starts at the top (-90 degrees) and sweeps clockwise: progress 0.25 gives a
			// 90-degree quarter ring on the right.
			canvas.drawArc(mRect, -90, 360 * mProgress, false, mPaint);
		}
	}
}
