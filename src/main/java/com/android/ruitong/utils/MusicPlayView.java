/*
 * Custom view that draws a record disc and turns it while playing. play and pause only flip the
 * state and record timing. onDraw derives the angle from the elapsed uptime and, while playing,
 * asks for the next frame, so the turning speed does not depend on the frame rate.
 */
package com.android.ruitong.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放动画: a record that turns while the music plays and stops where it is on pause.
 */
public class MusicPlayView extends View {

	/** One turn in 20 s. */
	private static final float DEGREES_PER_MS = 360f / 20000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean playing;
	private float angle;
	/**
	 * Uptime at the last play. While playing, the angle is angle plus the time since this, so
	 * angle itself holds only the rotation reached at the last pause.
	 */
	private long playStart;

	public MusicPlayView(Context context) {
		super(context);
	}

	public MusicPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void play() {
		if (!playing) {
			playing = true;
			playStart = SystemClock.uptimeMillis();
			invalidate();
		}
	}

	public void pause() {
		if (playing) {
			// Fold the elapsed rotation into angle before clearing playing, or the disc would jump
			// back to where it stood at the last pause.
			angle = currentAngle();
			playing = false;
			invalidate();
		}
	}

	private float currentAngle() {
		if (!playing) {
			return angle;
		}
		// Example: angle 90 with 5000 ms since play gives 90 + 5000 * 0.018 = 180 degrees.
		return (angle + (SystemClock.uptimeMillis() - playStart) * DEGREES_PER_MS) % 360;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// a 240dp square unless the layout says otherwise
		int size = (int) (240 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// Before layout the view has size 0, so there is nothing to draw.
		if (radius <= 0) {
			return;
		}
		canvas.save();
		canvas.rotate(currentAngle(), cx, cy);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(30, 30, 30));
		canvas.drawCircle(cx, cy, radius, paint);
		// grooves
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(1f, radius / 100));
		paint.setColor(Color.rgb(70, 70, 70));
		// Rings go from 45% to under 95% of the radius in steps of 8%, which gives seven rings.
		for (float r = radius * 0.45f; r < radius * 0.95f; r += radius * 0.08f) {
			canvas.drawCircle(cx, cy, r, paint);
		}
		// label, with a mark that shows the turning
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(255, 97, 97));
		canvas.drawCircle(cx, cy, radius * 0.35f, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy - radius * 0.22f, radius * 0.05f, paint);
		canvas.drawCircle(cx, cy, radius * 0.04f, paint);
		canvas.restore();
		if (playing) {
			// Schedules another onDraw for the next frame; once paused, no frame is posted and the
			// disc stays at angle.
			postInvalidateOnAnimation();
		}
	}
}
