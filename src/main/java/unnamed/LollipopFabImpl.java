package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public class LollipopFabImpl extends FabImpl {

    private InsetDrawable insetDrawable;

    public LollipopFabImpl(FabView fab, ShadowDelegate shadowViewDelegate, AnimatorCompat.Creator listener) {
        super(fab, shadowViewDelegate, listener);
    }

    @Override
    void updateBackground(ColorStateList backgroundTint, PorterDuff.Mode backgroundTintMode, int rippleColor, int ovalBorderSize) {
        // Every drawable is rebuilt on each call. The tint goes on the wrapped shape, not on the
        // ripple.
        shapeDrawable = DrawableCompat.wrap(createShapeDrawable());
        DrawableCompat.setTintList(shapeDrawable, backgroundTint);
        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode(shapeDrawable, backgroundTintMode);
        }
        Drawable contentDrawable;
        if (ovalBorderSize > 0) {
            borderDrawable = createBorderDrawable(ovalBorderSize, backgroundTint);
            // LayerDrawable draws the first entry first, so the border sits under the shape.
            contentDrawable = new LayerDrawable(new Drawable[]{borderDrawable, shapeDrawable});
        } else {
            contentDrawable = shapeDrawable;
            // Cleared so a border from an earlier call is not kept once ovalBorderSize drops to 0
            // or below.
            borderDrawable = null;
        }
        // No mask is passed, so the ripple is masked by the content layers.
        rippleDrawable = new RippleDrawable(ColorStateList.valueOf(rippleColor), contentDrawable, null);
        contentBackground = rippleDrawable;
        shadowViewDelegate.setBackgroundDrawable(rippleDrawable);
    }

    @Override
    void setRippleColor(int rippleColor) {
        // An existing RippleDrawable is recoloured in place. Any other background goes to the base
        // implementation.
        if (rippleDrawable instanceof RippleDrawable) {
            ((RippleDrawable) rippleDrawable).setColor(ColorStateList.valueOf(rippleColor));
        } else {
            super.setRippleColor(rippleColor);
        }
    }

    @Override
    void setStateAnimators(float pressedElevation, float focusedPressedElevation) {
        // StateListAnimator uses the first state that matches. Pressed and focused must come
        // before enabled, and the default state must come last.
        StateListAnimator stateListAnimator = new StateListAnimator();
        AnimatorSet set;
        //在按压的情况下
        // Animate elevation and translationZ to our pressed state
        set = new AnimatorSet();
        // Elevation jumps at once, and translationZ animates over 100 ms.
        set.play(ObjectAnimator.ofFloat(view, "elevation", pressedElevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, focusedPressedElevation).setDuration(100));
        set.setInterpolator(interpolator);
        //给按压状态添加一个动画
        stateListAnimator.addState(pressedStates, set);

        set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, "elevation", pressedElevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, focusedPressedElevation).setDuration(100));
        set.setInterpolator(interpolator);
        //给聚焦状态添加一个动画
        stateListAnimator.addState(focusedStates, set);

        // Keep the elevation and bring translationZ back to 0 after a short delay
        set = new AnimatorSet();
        AnimatorSet translationZSet = new AnimatorSet();
        // translationZ waits 100 ms, then eases back to 0 over 100 ms.
        translationZSet.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0f).setDuration(100)).after(100);
        set.play(ObjectAnimator.ofFloat(view, "elevation", pressedElevation).setDuration(0))
                .with(translationZSet);
        set.setInterpolator(interpolator);
        stateListAnimator.addState(enabledStates, set);

        // When in the normal state, we should have 0dp elevation/translationZ
        set = new AnimatorSet();
        set.play(ObjectAnimator
                .ofFloat(view, "elevation", 0f).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0f).setDuration(0));
        set.setInterpolator(interpolator);
        stateListAnimator.addState(defaultStates, set);

        view.setStateListAnimator(stateListAnimator);

        // Compat padding depends on elevation, so it is recomputed after the elevations change.
        if (shadowViewDelegate.isCompatPaddingEnabled()) {
            updatePadding();
        }
    }

    @Override
    public float getElevation() {
        return view.getElevation();
    }

    @Override
    void onCompatShadowChanged() {
        updatePadding();
    }

    /**
     * State changes are driven by the StateListAnimator set in setStateAnimators.
     */
    @Override
    void onStateChanged(int[] state) {
        // no-op
    }

    @Override
    void jumpDrawableToCurrentState() {
        // no-op
    }

    @Override
    boolean requirePreDrawListener() {
        return false;
    }

    @Override
    void setBackgroundWithInset(Rect inset) {
        // The inset only applies with compat padding. Otherwise the plain ripple is used and inset
        // is ignored.
        if (shadowViewDelegate.isCompatPaddingEnabled()) {
            insetDrawable = new InsetDrawable(rippleDrawable, inset.left, inset.top, inset.right, inset.bottom);
            shadowViewDelegate.setBackgroundDrawable(insetDrawable);
        } else {
            shadowViewDelegate.setBackgroundDrawable(rippleDrawable);
        }
    }

    @Override
    BorderDrawable createShapeDelegate() {
        return new LollipopBorderDrawable();
    }

    @Override
    void getPadding(Rect rect) {
        // Padding is sized for the largest shadow, which is current elevation plus
        // pressedTranslationZ. It is rounded up so no fraction of the shadow is clipped.
        if (shadowViewDelegate.isCompatPaddingEnabled()) {
            final float radius = shadowViewDelegate.getRadius();
            final float maxShadowSize = getElevation() + pressedTranslationZ;
            final int hPadding = (int) Math.ceil(ShadowDrawable.calculateHorizontalPadding(
                    maxShadowSize, radius, false));
            final int vPadding = (int) Math.ceil(ShadowDrawable.calculateVerticalPadding(
                    maxShadowSize, radius, false));
            rect.set(hPadding, vPadding, hPadding, vPadding);
        } else {
            // Without compat padding no space is reserved for the shadow.
            rect.set(0, 0, 0, 0);
        }
    }
}
