/*
 * Turns swipes on the view into directional commands for a TV and draws matching direction hints.
 * A GestureDetector passes scroll distances to the inner listener, which sums them until one axis
 * reaches 100 pixels. That picks up (103), down (108), left (105) or right (106), sends the
 * command once per new direction and starts a timer that repeats it until the touch ends or the
 * next decision. A single tap sends code 28, reported as the OK gesture. Drawing reads the shared
 * state currentGesture and pressed, plus three paints whose alpha fadePaint animates from 200 to 0
 * while invalidating on each frame.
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
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.Analytics;
import unnamed.TvCommands;

/**
 * 手势控制与按键的UI上半部分
 */
public class GestureControlView extends View {


    /**
     * The no-argument Handler binds to the looper of the thread that builds the view (normally the
     * UI thread), so the repeat timer's background thread can hand work back to it; the message
     * content is ignored.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            showPressed();
            super.handleMessage(msg);
        }

    };

    private GestureControlListener gestureListener;
    private GestureDetector gestureDetector = null;
    private Paint pointerPaint = null;
    private Paint gesturePaint = null;
    private Paint pressedPaint = null;
    private Bitmap pressBitmap = null;
    private Bitmap flingUpBitmap = null;
    private Bitmap flingDownBitmap = null;
    private Bitmap flingLeftBitmap = null;
    private Bitmap flingRightBitmap = null;
    private Bitmap speedUpBitmap = null;
    private Bitmap speedDownBitmap = null;
    private Bitmap speedLeftBitmap = null;
    private Bitmap speedRightBitmap = null;
    // 定时器，间隔多长时间发一次指令
    private Timer repeatTimer;
    /**
     * Set once the repeat timer has fired for the current gesture and cleared by setGesture; it
     * makes draw show the speed image instead of the fling image.
     */
    private boolean pressed = false;
    private boolean showBackground = true;
    /**
     * Top-left corner at which pressBitmap is drawn, placed so the bitmap is centred on the last
     * tap point.
     */
    private Point pointerPosition = new Point();
    // 当前手势类型
    private int currentGesture = 0;
    // 上一个手势类型，同一个方向的手势不重复发送同一指令
    private int lastGesture = 0;
    // 背景图片距离屏幕边缘的间隙
    private float edgeMargin = 0;

    /**
     * All paints start at alpha 0, so nothing is visible until a tap or gesture fades one in; the
     * bitmaps are decoded once here and reused by every draw.
     */
    public GestureControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureListener = new GestureControlListener();
        gestureDetector = new GestureDetector(gestureListener);

        pointerPaint = new Paint();
        pointerPaint.setAlpha(0);

        gesturePaint = new Paint();
        gesturePaint.setAlpha(0);

        pressedPaint = new Paint();
        pressedPaint.setAlpha(0);

        pressBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.home_mouse_press)).getBitmap();
        flingUpBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.home_mouse_fling_up)).getBitmap();
        flingDownBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.home_mouse_fling_down)).getBitmap();
        flingLeftBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.home_mouse_fling_left)).getBitmap();
        flingRightBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.home_mouse_fling_right)).getBitmap();

        speedUpBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.speed_up)).getBitmap();
        speedDownBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.speed_down)).getBitmap();
        speedLeftBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.speed_left)).getBitmap();
        speedRightBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.speed_right)).getBitmap();
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        // Scales a 44-pixel margin from a 1080-pixel-wide layout to the real screen width using
        // integer arithmetic; on a 720-pixel screen 44*720/1080 gives 29 (29.33 truncated).
        edgeMargin = 44*getResources().getDisplayMetrics().widthPixels/1080;

        // The tap marker is drawn on every pass and stays invisible while its paint alpha is 0.
        canvas.drawBitmap(pressBitmap, pointerPosition.x, pointerPosition.y, pointerPaint);
        // Each direction draws its hint centred along the matching edge and inset by edgeMargin;
        // for example, an up hint 200 pixels wide in a 1080-pixel-wide view is drawn at x = (1080
        // - 200) / 2 = 440. Code 0 and any other value match no case, so only the tap marker is
        // drawn.
        switch (currentGesture) {
            case 103: // 上
                if (!pressed) {
                    canvas.drawBitmap(flingUpBitmap,
                            (getWidth() - flingUpBitmap.getWidth()) / 2, edgeMargin,
                            gesturePaint);
                } else {
                    canvas.drawBitmap(speedUpBitmap,
                            (getWidth() - speedUpBitmap.getWidth()) / 2, edgeMargin,
                            pressedPaint);
                }
                break;
            // The bottom hint's top edge is the view height minus the bitmap height minus the
            // margin, for example 1000 - 120 - 44 = 836.
            case 108: // 下
                if (!pressed) {
                    canvas.drawBitmap(flingDownBitmap,
                            (getWidth() - flingDownBitmap.getWidth()) / 2, getHeight()
                                    - flingDownBitmap.getHeight() - edgeMargin,
                            gesturePaint);
                } else {
                    canvas.drawBitmap(speedDownBitmap,
                            (getWidth() - speedDownBitmap.getWidth()) / 2, getHeight()
                                    - speedDownBitmap.getHeight() - edgeMargin,
                            pressedPaint);
                }
                break;
            case 105: // 左
                if (!pressed) {
                    canvas.drawBitmap(flingLeftBitmap, edgeMargin,
                            (getHeight() - flingLeftBitmap.getHeight()) / 2, gesturePaint);
                } else {
                    canvas.drawBitmap(speedLeftBitmap, edgeMargin,
                            (getHeight() - speedLeftBitmap.getHeight()) / 2, pressedPaint);
                }
                break;
            case 106: // 右
                if (!pressed) {
                    canvas.drawBitmap(flingRightBitmap,
                            getWidth() - flingRightBitmap.getWidth() - edgeMargin,
                            (getHeight() - flingRightBitmap.getHeight()) / 2, gesturePaint);
                } else {
                    canvas.drawBitmap(speedRightBitmap,
                            getWidth() - speedRightBitmap.getWidth() - edgeMargin,
                            (getHeight() - speedRightBitmap.getHeight()) / 2, pressedPaint);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Ending or cancelling the touch stops the repeats and clears lastGesture, so the next
        // swipe in the same direction is sent again at once.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRepeatTimer();
            lastGesture = 0;
            if (showBackground) {
                showBackground = false;
            }
        }
        // The view reports the touch as handled only if the detector does, and that decides
        // whether the rest of the touch is delivered here.
        return gestureDetector.onTouchEvent(event);
    }

    public void resetBackground()
    {
        showBackground = true;
    }

    private void startRepeatTimer()
    {
        // Each call creates a new Timer, so the previous one must already be cancelled; both
        // callers in onScroll call stopRepeatTimer just before this.
        repeatTimer = new Timer();
        repeatTimer.schedule(new TimerTask() {

            // For the first six runs the task sleeps 500 ms, which outlasts the 100 ms fixed-delay
            // period on the timer's single thread. Sends therefore come at about 500, 1000, up to
            // 3500 ms, and every 100 ms after that, so a held swipe repeats slowly at first and
            // then fast.
            int runCount = 0;

            public void run()
            {
                TvCommands.sendIntellCmd(currentGesture);
                reportGesture(currentGesture);
                Message msg = Message.obtain();
                msg.what = currentGesture;
                // The redraw is routed through uiHandler because this code runs on the timer
                // thread, not the UI thread.
                uiHandler.sendMessage(msg);
                if (runCount < 6) {
                    try {
                        runCount++;
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 500, 100);
    }

    private void stopRepeatTimer()
    {
        if (repeatTimer != null) {
            // The field keeps pointing at the cancelled Timer, and the next startRepeatTimer
            // replaces it.
            repeatTimer.cancel();
        }
    }

    /**
     * 更新光标位置
     * @param point
     */
    private void updatePointer(Point point)
    {
        // Subtracting half the bitmap size centres the marker on the touch; a 100×100 bitmap for a
        // tap at (300, 400) is drawn from (250, 350).
        pointerPosition.x = point.x - (pressBitmap.getWidth() / 2);
        pointerPosition.y = point.y - (pressBitmap.getHeight() / 2);
        fadePaint(pointerPaint);
    }

    private void setGesture(int gesture)
    {
        currentGesture = gesture;
        // A new direction starts unpressed, so draw shows the fling hint until the timer's first
        // message sets pressed.
        pressed = false;
        fadePaint(gesturePaint);
    }

    private void showPressed()
    {
        pressed = true;
        fadePaint(pressedPaint);
    }

    /**
     * '渐变'效果
     * 
     * @param paint
     */
    private void fadePaint(Paint paint)
    {
        // Each call builds a new animator that drives the paint's alpha through setAlpha from 200
        // down to 0 over 500 ms.
        ObjectAnimator fadeAnimation = ObjectAnimator.ofInt(paint, "alpha", new int[] {
                200, 0
        });
        fadeAnimation.setDuration(500)
                .addUpdateListener(animation -> onAnimationFrame(animation));
        fadeAnimation.start();
    }

    private void onAnimationFrame(ValueAnimator updateAnimation)
    {
        // Redraws on every animation frame so draw picks up the paint's new alpha.
        invalidate();
    }

    /**
     * 按钮点击统计
     * 
     * @param gesture
     */
    private void reportGesture(int gesture)
    {
        // Codes with no case here are still reported, with an empty gesture name.
        String gestureName = "";
        switch (gesture) {
            case 103:
                gestureName = MyApplication.instance.getApplicationContext().getResources()
                        .getString(R.string.umeng_gesture_up);
                break;
            case 108:
                gestureName = MyApplication.instance.getApplicationContext().getResources()
                        .getString(R.string.umeng_gesture_down);
                break;
            case 105:
                gestureName = MyApplication.instance.getApplicationContext().getResources()
                        .getString(R.string.umeng_gesture_left);
                break;
            case 106:
                gestureName = MyApplication.instance.getApplicationContext().getResources()
                        .getString(R.string.umeng_gesture_right);
                break;
            case 28:
                gestureName = MyApplication.instance.getApplicationContext().getResources()
                        .getString(R.string.umeng_gesture_ok);
                break;
            default:
                break;

        }
        Analytics.onEvent(MyApplication.instance.getApplicationContext(), "Remote_Gesture_Mode", "Gesture_Type", gestureName);
    }

    /**
     * 手势控制回调
     */
    class GestureControlListener implements GestureDetector.OnGestureListener {

        /**
         * Finger movement summed since the last direction decision; both sums go back to 0
         * whenever either axis reaches the threshold.
         */
        private double accumX = 0;
        private double accumY = 0;
        private double threshold = 100;

        private GestureControlListener() {
        }

        public boolean onDown(MotionEvent event)
        {
            Log.d("MouseSimulateView", "onDown");
            // The view's onTouchEvent returns the detector's result, so returning true on the down
            // event keeps the rest of the touch coming here.
            return true;
        }

        public void onShowPress(MotionEvent e)
        {
            Log.d("MouseSimulateView", "onShowPress");
        }

        public boolean onSingleTapUp(MotionEvent event)
        {
            updatePointer(new Point((int) event.getX(), (int) event.getY()));
            TvCommands.sendIntellCmd(28);
            reportGesture(28);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2,
                float distanceX, float distanceY) {
            // The distances are the previous position minus the current one, so subtracting them
            // makes positive sums mean right and down.
            accumX -= distanceX;
            accumY -= distanceY;

            double absX = Math.abs(accumX);
            double absY = Math.abs(accumY);

            int gesture;
            // Horizontal is tested first, so when both axes reach the threshold in the same event
            // the swipe counts as left or right.
            if (absX >= threshold) {
                stopRepeatTimer();
                // absX equals accumX only for a non-negative sum, meaning rightward (106); accumX
                // = -120 gives absX = 120, which differs, so the swipe is left (105).
                if (absX == accumX) {
                    gesture = 106;
                } else {
                    gesture = 105;
                }

                // 已在上下方向时忽略左右滑动
                if (lastGesture != 103 && lastGesture != 108) {
                    // Only a change of direction sends at once; another swipe the same way just
                    // restarts the timer, whose first send comes 500 ms later.
                    if (lastGesture != gesture) {
                        lastGesture = gesture;
                        setGesture(gesture);
                        TvCommands.sendIntellCmd(gesture);
                        reportGesture(gesture);
                    }
                    startRepeatTimer();
                }

                accumX = 0;
                accumY = 0;
            } else if (absY >= threshold) {
                stopRepeatTimer();
                // A non-negative accumY means the finger moved down (108); a negative one means up
                // (103).
                if (absY == accumY) {
                    gesture = 108;
                } else {
                    gesture = 103;
                }

                // 已在左右方向时忽略上下滑动
                if (lastGesture != 106 && lastGesture != 105) {
                    if (lastGesture != gesture) {
                        lastGesture = gesture;
                        TvCommands.sendIntellCmd(gesture);
                        setGesture(gesture);
                        reportGesture(gesture);
                    }
                    startRepeatTimer();
                }

                accumX = 0;
                accumY = 0;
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
