/*
 * A TextView that fades its text out each time non-empty text is set. Every change restarts a
 * 1.5-second alpha animation from opaque to transparent, and when it ends the text is cleared.
 */
package com.pelrovia.mobile.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 可渐变消失的Textview
 * 内容改变后，会触发渐变隐藏
 */
public final class FadingTextView extends TextView {

    private final AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0f);//1到0的渐变效果

    private void initAnimation() {
        fadeAnimation.setDuration(1500);
        // Keeps the view fully transparent once the fade ends instead of snapping back to opaque.
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Clearing the text calls onTextChanged again, but the empty-text check there
                // skips it, so the fade does not restart in a loop.
                setText("");
            }

            public void onAnimationRepeat(Animation animation) {
            }

        });
        // Attaching the animation to this view is what lets a later start() run it here.
        setAnimation(fadeAnimation);
    }

    public FadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public FadingTextView(Context context) {
        super(context);
        initAnimation();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
            int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!TextUtils.isEmpty(text)) {
            restartAnimation();
        }
    }

    private void restartAnimation() {
        // reset() rewinds a fade that is running or finished, so each new text starts again from
        // full opacity.
        fadeAnimation.reset();
        fadeAnimation.start();
    }
}
