/*
 * Turns drags on the view into relative mouse moves for a TV and taps into clicks. The inner
 * listener scales each scroll distance by 960 over the screen width, smooths it with a moving
 * average per axis and sends the result, while a cursor image follows the finger. After a tap or
 * lift, the cursor fades out. A tap sends a mouse click if a move was sent no more than 15 seconds
 * before the touch began; otherwise it sends code 28, reported as OK.
 */
package com.pelrovia.mobile.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelrovia.mobile.R;

import unnamed.Analytics;
import unnamed.MovingAverage;
import unnamed.TvCommands;

/**
 * 鼠标控制UI的下半部分，手势类型是TAP、SCROLL等，与GestureControlView为一组
 */
public class MouseSimulateView extends View {

	private MouseGestureListener gestureListener;
	private GestureDetector gestureDetector = null;

	private final int cursorSize = 8;
	private Paint cursorPaint = null;
	private Bitmap cursorBitmap = null;

	private boolean firstTouch = true;

	private Point cursorPosition = new Point();

	/**
	 * 鼠标类按钮抽象控制类（鼠标以及空鼠）
	 * 
	 * @param context
	 * @param attrs
	 */
	public MouseSimulateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics outMetrics = getResources().getDisplayMetrics();

		gestureListener = new MouseGestureListener();
		gestureListener.setFactorValue(outMetrics.widthPixels);

		gestureDetector = new GestureDetector(gestureListener);

		cursorPaint = new Paint();
		// Alpha 0 hides the cursor until a scroll sets it to 255 or a fade starts at 200.
		cursorPaint.setAlpha(0);
		cursorBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.home_mouse_press)).getBitmap();
	}

	/**
	 * 鼠标指针
	 * 
	 */
	private void updateCursor(Point newPosition) {
		cursorPosition.x = newPosition.x - (cursorBitmap.getWidth() / 2);
		cursorPosition.y = newPosition.y - (cursorBitmap.getHeight() / 2);
		// Unlike moveCursorTo, this starts no fade, so the cursor keeps whatever alpha the caller
		// set.
		this.invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.drawBitmap(cursorBitmap, cursorPosition.x, cursorPosition.y,
				cursorPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// On lift the cursor jumps to the lift point and starts fading, so it disappears after a
		// drag ends.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			moveCursorTo(new Point((int) event.getX(), (int) event.getY()));

			if (firstTouch) {
				firstTouch = false;
			}
		}
		return gestureDetector.onTouchEvent(event);
	}

	public void resetBackground() {
		firstTouch = true;
	}

	private void moveCursorTo(Point point) {

		cursorPosition.x = point.x - (cursorBitmap.getWidth() / 2);
		cursorPosition.y = point.y - (cursorBitmap.getHeight() / 2);
		fadePaint(cursorPaint);

	}

	private void fadePaint(Paint paint) {
		ObjectAnimator fadeAnimation = ObjectAnimator.ofInt(paint, "alpha",
				new int[] { 200, 0 });
		fadeAnimation.setDuration(500).addUpdateListener(
				new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(
							ValueAnimator updateAnimation) {
						MouseSimulateView.this.invalidate();
					}
				});
		fadeAnimation.start();
	}

	/**
	 * 手势回调
	 */
	class MouseGestureListener implements GestureDetector.OnGestureListener {

		/**
		 * Holds 2 only until the constructor calls setFactorValue with the screen width.
		 */
		private float scaleFactor = 2f;
		private boolean moved = false;
		private MovingAverage xHistory = new MovingAverage();
		private MovingAverage yHistory = new MovingAverage();
		private long downTime = 0;
		private long lastEventTime = 0;
		private boolean skipNextScroll = false;
		private final int idleTimeout = 15000;

		private MouseGestureListener() {

		}

		// 设置灵敏度值scaleX
		public void setFactorValue(float screenWidth) {
			// Maps screen pixels onto a 960-unit width; on a 1080-pixel-wide screen a 54-pixel
			// scroll becomes 54 × 960 / 1080 = 48.
			scaleFactor = 960f / screenWidth;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// onDown sets this flag, so the first scroll of each touch sends no move and leaves
			// the cursor where it was.
			if (skipNextScroll) {
				skipNextScroll = false;
			} else {
				// Negated so that moving the finger right or down gives positive x or y.
				sendMove(-distanceX * scaleFactor, -distanceY * scaleFactor);
				cursorPaint.setAlpha(255);

				Point point = new Point((int) e2.getX(), (int) e2.getY());
				updateCursor(point);
				// Remembered so onDown can measure how long the pointer has been idle.
				lastEventTime = e2.getEventTime();
			}
			return false;
		}

		/**
		 * 发送空鼠控制指令
		 * 
		 * @param x
		 * @param y
		 */
		private void sendMove(float x, float y) {
			// The averages are cleared on every down, so smoothing never mixes movements from
			// separate touches.
			xHistory.push(x);
			yHistory.push(y);
			// The casts truncate toward zero, so a smoothed value of 0.9 sends 0.
			TvCommands.sendMouseCmd(1, (int) xHistory.get(),
					(int) yHistory.get(), 0);
			moved = true;
		}

		@Override
		public boolean onDown(MotionEvent event) {
			Log.d("MouseSimulateView", "onDown");

			xHistory.clear();
			yHistory.clear();
			skipNextScroll = true;
			downTime = event.getEventTime();
			// More than 15000 ms since the last sent move clears moved, so a tap acts as OK rather
			// than a click; a down at 40000 ms after a scroll at 20000 ms gives 20000 > 15000.
			if ((downTime - lastEventTime) > idleTimeout) {
				moved = false;
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Log.d("MouseSimulateView", "onShowPress");
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {

			// The cursor moves to the tap point and fades whichever command is sent.
			moveCursorTo(new Point((int) event.getX(), (int) event.getY()));
			if (moved) {
				// 鼠标单击
				TvCommands.sendMouseCmd(11,
						(int) event.getX(), (int) event.getY(), 0);
				Analytics.onEvent(getContext(), "Remote_Mouse_Counts",
						"Mouse_Type", MouseSimulateView.this.getResources()
								.getString(R.string.umeng_mouse_click));
			} else {
				// 确定键
				TvCommands.sendIntellCmd(28);
				Analytics.onEvent(getContext(), "Remote_Mouse_Counts",
						"Mouse_Type", MouseSimulateView.this.getResources()
								.getString(R.string.umeng_mouse_ok));
			}
			return false;
		}

		public void onLongPress(MotionEvent event) {

		}

		public boolean onFling(MotionEvent event1, MotionEvent event2,
				float velocityX, float velocityY) {
			return false;
		}
	}

}
