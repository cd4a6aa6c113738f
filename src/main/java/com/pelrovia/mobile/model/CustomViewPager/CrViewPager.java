/*
 * ViewPager whose touch paging can be switched off with setNoScroll. When paging is on, it only
 * starts intercepting a drag that begins near the left or right screen edge, so gestures in the
 * middle reach the child views. An IllegalArgumentException from the base touch handling is
 * caught, printed and reported as an unhandled event.
 */
package com.pelrovia.mobile.model.CustomViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CrViewPager extends ViewPager {
    private boolean noScroll = false;
    private int lastTouchX = 0;// 上一次触摸点的横坐标

    public CrViewPager(Context context) {
        super(context);
    }

    public CrViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // With noScroll set, touches are not consumed, so swiping never turns a page.
            return noScroll ? false : super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (noScroll) {
                return false;
            } else {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {// 手指按下时。
                        int windowWidth = getResources().getDisplayMetrics().widthPixels;
                        lastTouchX = (int) ev.getX();
                        // 只有在屏幕左右边缘按下时才交给ViewPager拦截
                        if (lastTouchX > 20 * windowWidth / 720 && lastTouchX < windowWidth - 20 * windowWidth / 720) {
                            return false;
                        }
                        break;
                    }
                }
                // Edge presses, and every action other than the press itself, fall through to the
                // normal ViewPager intercept check.
                return super.onInterceptTouchEvent(ev);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int pageWidth) {
        super.onPageScrolled(position, offset, pageWidth);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
