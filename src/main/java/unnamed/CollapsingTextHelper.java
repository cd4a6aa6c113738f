/*
 * Animates one line of text between an expanded rectangle and a collapsed rectangle and draws it
 * onto a Canvas for a host View. Setters store sizes, colours, gravities, typefaces and bounds,
 * then call recalculate. Once the view has a nonzero size, recalculate runs calculateBase to fix
 * the start and end text positions, then interpolate to place, size and colour the text for the
 * current expansion fraction. updateTextLayout configures the shared textPaint, picks a base size
 * and a scale, and ellipsizes text into displayedText, which draw then paints. Before API 18,
 * scaled text goes through a cached bitmap built by createExpandedTexture instead of drawText.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.animation.AnimationUtils;
import android.support.v4.math.MathUtils;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.appcompat.R;
import android.support.v7.widget.TintTypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Owns one TextPaint and three rectangles that are reused across calls rather than reallocated.
 * The host view supplies its size, context and layout direction, and receives invalidation
 * requests.
 */
final class CollapsingTextHelper {
    private static final Paint DEBUG_DRAW_PAINT = null;
    // Before API 18 scaled text is drawn from a bitmap texture
    private static final boolean LEGACY_SHADOW_RENDER = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2);
    /**
     * Size in pixels. updateTextLayout compares requested sizes against it to choose the unscaled
     * branch. setTextAppearance can replace it with the appearance's textSize.
     */
    private float collapsedTextSize = 15.0f;
    private ColorStateList collapsedTextColor;
    /**
     * Centred vertically with no horizontal part, so the text starts at the left edge of the bounds.
     */
    private int collapsedGravity = Gravity.CENTER_VERTICAL;
    private Typeface collapsedTypeface;
    /**
     * Drawable state used to pick colours from the ColorStateLists; while null, each list's
     * default colour is used.
     */
    private int[] stateSet;
    /**
     * Kept in [0, 1] by setExpansionFraction. In interpolate, 0 yields the expanded-side values
     * and 1 the collapsed-side values.
     */
    private float expansionFraction;

    private float expandedTextSize = 15.0f;
    private ColorStateList expandedTextColor;
    private int expandedGravity = Gravity.CENTER_VERTICAL;
    private int expandedShadowColor;

    /**
     * Base size last applied to textPaint, either collapsedTextSize or expandedTextSize. Sizes in
     * between are reached through textScale, not through this field.
     */
    private float currentTextSize;
    private Typeface currentTypeface;
    private Typeface expandedTypeface;

    private float expandedShadowDx;

    private float currentShadowDy;

    private float expandedShadowDy;

    private float currentShadowRadius;

    private float expandedShadowRadius;

    private float currentShadowDx;


    private float expandedTextX;

    /**
     * True only when both rectangles have positive width and height; draw paints nothing
     * otherwise.
     */
    private boolean boundsValid;
    /**
     * Forces updateTextLayout to re-ellipsize after a bounds change even when size and typeface
     * are unchanged. It is cleared only once a positive available width has been computed.
     */
    private boolean boundsChanged;
    private float collapsedTextX;
    private float collapsedTextY;

    private Interpolator positionInterpolator;
    private float textDescent;
    /**
     * Text after ellipsizing to the available width; this is what draw paints. Setting it to null
     * forces updateTextLayout to rebuild it.
     */
    private CharSequence displayedText;
    private final TextPaint textPaint;
    private boolean useTexture;
    /**
     * Factor the canvas is scaled by in draw. In the expanded branch it is the requested size over
     * expandedTextSize, e.g. 18 / 24 = 0.75.
     */
    private float textScale;
    /**
     * Bitmap of displayedText at the base size, drawn only while useTexture is set. recycleTexture
     * frees it whenever calculateBase runs or the text changes.
     */
    private Bitmap expandedTexture;
    private Paint texturePaint;
    private float textAscent;
    private float currentTextX;
    private float expandedTextY;
    private Interpolator textSizeInterpolator;
    private final View view;

    private int currentShadowColor;

    private final Rect expandedBounds;
    private final Rect collapsedBounds;
    private final RectF currentBounds;

    private float currentTextY;
    private CharSequence text;

    private boolean isRtl;

    static {
        if (DEBUG_DRAW_PAINT != null) {
            DEBUG_DRAW_PAINT.setAntiAlias(true);
            DEBUG_DRAW_PAINT.setColor(Color.MAGENTA);
        }
    }

    /**
     * The paint is created with anti-aliasing and subpixel text positioning and is reused for
     * every measurement and draw.
     */
    public CollapsingTextHelper(View view) {
        this.view = view;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        this.collapsedBounds = new Rect();
        this.expandedBounds = new Rect();
        this.currentBounds = new RectF();
    }

    /**
     * A null interpolator makes the lerp helper blend linearly.
     */
    void setTextSizeInterpolator(Interpolator interpolator) {
        this.textSizeInterpolator = interpolator;
        recalculate();
    }

    void setPositionInterpolator(Interpolator interpolator) {
        this.positionInterpolator = interpolator;
        recalculate();
    }

    /**
     * Each setter compares, stores and then recalculates, so passing the current value does no
     * work.
     */
    void setExpandedTextSize(float textSize) {
        if (this.expandedTextSize != textSize) {
            this.expandedTextSize = textSize;
            recalculate();
        }
    }

    /**
     * The comparison is by reference, so an equal but distinct ColorStateList still triggers a
     * recalculation.
     */
    void setExpandedTextColor(ColorStateList textColor) {
        if (this.expandedTextColor != textColor) {
            this.expandedTextColor = textColor;
            recalculate();
        }
    }

    void setCollapsedTextColor(ColorStateList textColor) {
        if (this.collapsedTextColor != textColor) {
            this.collapsedTextColor = textColor;
            recalculate();
        }
    }

    /**
     * This does not recalculate. It only marks boundsChanged and refreshes boundsValid, so the new
     * rectangle takes effect at the next recalculate.
     */
    void setExpandedBounds(int left, int top, int right, int bottom) {
        if (!rectEquals(this.expandedBounds, left, top, right, bottom)) {
            this.expandedBounds.set(left, top, right, bottom);
            this.boundsChanged = true;
            updateBoundsValid();
        }
    }

    void setCollapsedBounds(int left, int top, int right, int bottom) {
        if (!rectEquals(this.collapsedBounds, left, top, right, bottom)) {
            this.collapsedBounds.set(left, top, right, bottom);
            this.boundsChanged = true;
            updateBoundsValid();
        }
    }

    /**
     * A zero or negative width or height on either rectangle makes this false, which suppresses
     * drawing.
     */
    void updateBoundsValid() {
        this.boundsValid = this.collapsedBounds.width() > 0 && this.collapsedBounds.height() > 0 && this.expandedBounds.width() > 0 && this.expandedBounds.height() > 0;
    }

    void setExpandedTextGravity(int gravity) {
        if (this.expandedGravity != gravity) {
            this.expandedGravity = gravity;
            recalculate();
        }
    }

    void setCollapsedTextGravity(int gravity) {
        if (this.collapsedGravity != gravity) {
            this.collapsedGravity = gravity;
            recalculate();
        }
    }

    /**
     * The appearance's textColor is stored in expandedTextColor and its textSize in
     * collapsedTextSize, but only when present. The shadow attributes default to 0 when absent, so
     * an appearance without a shadow clears an earlier one. The array is recycled before the font
     * family is read separately, and that read happens only on API 16 and later.
     */
    void setTextAppearance(int resId) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(this.view.getContext(), resId, R.styleable.TextAppearance);
        if (a.hasValue(R.styleable.TextAppearance_android_textColor)) {
            this.expandedTextColor = a.getColorStateList(R.styleable.TextAppearance_android_textColor);
        }
        if (a.hasValue(R.styleable.TextAppearance_android_textSize)) {
            this.collapsedTextSize = (float) a.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, (int) this.collapsedTextSize);
        }
        this.expandedShadowColor = a.getInt(R.styleable.TextAppearance_android_shadowColor, 0);
        this.expandedShadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0f);
        this.expandedShadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0f);
        this.expandedShadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0f);
        a.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.expandedTypeface = loadTypefaceFromAttrs(resId);
        }
        recalculate();
    }

    private Typeface loadTypefaceFromAttrs(int textAppearanceResId) {
        // Returns null when the appearance sets no font family, and the finally block recycles even
        // if creation throws.
        TypedArray a = this.view.getContext().obtainStyledAttributes(textAppearanceResId, new int[]{android.R.attr.fontFamily});
        try {
            String fontFamily = a.getString(0);
            if (fontFamily == null) {
                return null;
            }
            return Typeface.create(fontFamily, Typeface.NORMAL);
        } finally {
            a.recycle();
        }
    }

    /**
     * Sets both the expanded and the collapsed typeface to the same value.
     */
    void setTypeface(Typeface typeface) {
        this.expandedTypeface = typeface;
        this.collapsedTypeface = typeface;
        recalculate();
    }

    Typeface getTypeface() {
        // Falls back to Typeface.DEFAULT when no expanded typeface is set.
        return this.expandedTypeface != null ? this.expandedTypeface : Typeface.DEFAULT;
    }

    /**
     * Clamps first, so 1.4 becomes 1.0 and -0.2 becomes 0.0. Only offsets are recomputed, not base
     * positions, which keeps per-frame updates cheap but relies on the last calculateBase.
     */
    void setExpansionFraction(float fraction) {
        float clampedFraction = MathUtils.clamp(fraction, 0.0f, 1.0f);
        if (clampedFraction != this.expansionFraction) {
            this.expansionFraction = clampedFraction;
            calculateOffsets();
        }
    }

    /**
     * The state is stored even when no colour list is stateful. The result is true only when a
     * recalculation was done, so the caller can decide whether to redraw.
     */
    final boolean setState(int[] state) {
        this.stateSet = state;
        if (isStateful()) {
            recalculate();
            return true;
        }
        return false;
    }

    /**
     * True if either colour list exists and varies by state.
     */
    final boolean isStateful() {
        return (this.expandedTextColor != null && this.expandedTextColor.isStateful()) || (this.collapsedTextColor != null && this.collapsedTextColor.isStateful());
    }

    float getExpansionFraction() {
        return this.expansionFraction;
    }

    float getCollapsedTextSize() {
        return this.collapsedTextSize;
    }

    private void calculateOffsets() {
        interpolate(this.expansionFraction);
    }

    /**
     * Bounds and positions are interpolated first, then setCurrentTextSize re-lays out textPaint
     * before colour and shadow are applied to it. Both colour lists must be non-null here, because
     * the colour helpers dereference them. When both fields refer to the same list, no blending is
     * needed.
     */
    private void interpolate(float fraction) {
        calculateCurrentBounds(fraction);
        this.currentTextX = lerp(this.expandedTextX, this.collapsedTextX, fraction, this.positionInterpolator);
        this.currentTextY = lerp(this.expandedTextY, this.collapsedTextY, fraction, this.positionInterpolator);
        setCurrentTextSize(lerp(this.expandedTextSize, this.collapsedTextSize, fraction, this.textSizeInterpolator));
        if (this.expandedTextColor != this.collapsedTextColor) {
            this.textPaint.setColor(blendColors(getExpandedCurrentColor(), getCollapsedCurrentColor(), fraction));
        } else {
            this.textPaint.setColor(getExpandedCurrentColor());
        }
        // The shadow values are blended linearly, without an interpolator, from the current shadow
        // fields toward the expanded shadow fields.
        this.textPaint.setShadowLayer(lerp(this.currentShadowRadius, this.expandedShadowRadius, fraction, null), lerp(this.currentShadowDx, this.expandedShadowDx, fraction, null), lerp(this.currentShadowDy, this.expandedShadowDy, fraction, null), blendColors(this.currentShadowColor, this.expandedShadowColor, fraction));
        // Schedules a redraw of the host view on the next animation frame.
        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    private int getCollapsedCurrentColor() {
        // Uses 0, which is transparent, when the list has no entry matching the state set.
        return this.stateSet != null ? this.collapsedTextColor.getColorForState(this.stateSet, 0) : this.collapsedTextColor.getDefaultColor();
    }

    private int getExpandedCurrentColor() {
        return this.stateSet != null ? this.expandedTextColor.getColorForState(this.stateSet, 0) : this.expandedTextColor.getDefaultColor();
    }

    /**
     * The live text size is saved, the text is laid out at the collapsed size to compute the
     * collapsed baseline origin, then at the expanded size for the expanded origin. The live size
     * is restored at the end, so textPaint is not left at the expanded size.
     */
    private void calculateBase() {
        float currentTextSize = this.currentTextSize;
        updateTextLayout(this.collapsedTextSize);
        float collapsedLeft = this.collapsedBounds.left;
        float collapsedTop = this.collapsedBounds.top;
        float collapsedWidth = this.displayedText != null ? this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()) : 0.0f;
        // Resolves START and END against isRtl, which updateTextLayout just refreshed for the
        // ellipsized text.
        int collapsedAbsGravity = GravityCompat.getAbsoluteGravity(this.collapsedGravity, this.isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
        switch (collapsedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                // Ascent is negative, so the baseline lands one ascent below the top: top 10 with
                // ascent -14 gives 24.
                this.collapsedTextY = collapsedTop - this.textPaint.ascent();
                break;
            case Gravity.BOTTOM:
                // The baseline sits on the bottom edge, so descenders extend below the bounds.
                this.collapsedTextY = (float) this.collapsedBounds.bottom;
                break;
            default:
                // This centres the glyph box on the bounds. With ascent -14, descent 4 and centerY
                // 50: 9 - 4 + 50 = 55, so the glyphs span 41 to 59, centred on 50.
                this.collapsedTextY = (this.textPaint.descent() - this.textPaint.ascent()) / 2.0f - this.textPaint.descent() + this.collapsedBounds.centerY();
                break;
        }
        // Once resolved to absolute gravity, anything but CENTER_HORIZONTAL and RIGHT uses the
        // left edge.
        switch (collapsedAbsGravity & GravityCompat.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                // Text 80 wide in bounds centred at 100 starts at x 60.
                this.collapsedTextX = this.collapsedBounds.centerX() - collapsedWidth / 2.0f;
                break;
            case Gravity.RIGHT:
                this.collapsedTextX = ((float) this.collapsedBounds.right) - collapsedWidth;
                break;
            default:
                this.collapsedTextX = collapsedLeft;
                break;
        }
        // This repeats the same gravity rules at the expanded size, using the expanded bounds.
        updateTextLayout(this.expandedTextSize);
        float finalWidth = this.displayedText != null ? this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()) : 0.0f;
        int expandedAbsGravity = GravityCompat.getAbsoluteGravity(this.expandedGravity, this.isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
        switch (expandedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                this.expandedTextY = ((float) this.expandedBounds.top) - this.textPaint.ascent();
                break;
            case Gravity.BOTTOM:
                this.expandedTextY = (float) this.expandedBounds.bottom;
                break;
            default:
                this.expandedTextY = (this.textPaint.descent() - this.textPaint.ascent()) / 2.0f - this.textPaint.descent() + this.expandedBounds.centerY();
                break;
        }
        switch (expandedAbsGravity & GravityCompat.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                this.expandedTextX = this.expandedBounds.centerX() - finalWidth / 2.0f;
                break;
            case Gravity.RIGHT:
                this.expandedTextX = ((float) this.expandedBounds.right) - finalWidth;
                break;
            default:
                this.expandedTextX = (float) this.expandedBounds.left;
                break;
        }
        // Positions or ellipsized text may have changed, so any cached bitmap is discarded.
        recycleTexture();
        setCurrentTextSize(currentTextSize);
    }

    /**
     * Left, right and bottom are blended between the two rectangles, while top is blended between
     * the two text baselines.
     */
    private void calculateCurrentBounds(float fraction) {
        this.currentBounds.left = lerp((float) this.expandedBounds.left, (float) this.collapsedBounds.left, fraction, this.positionInterpolator);
        this.currentBounds.top = lerp(this.expandedTextY, this.collapsedTextY, fraction, this.positionInterpolator);
        this.currentBounds.right = lerp((float) this.expandedBounds.right, (float) this.collapsedBounds.right, fraction, this.positionInterpolator);
        this.currentBounds.bottom = lerp((float) this.expandedBounds.bottom, (float) this.collapsedBounds.bottom, fraction, this.positionInterpolator);
    }

    /**
     * Paints nothing when there is no displayed text or the bounds are invalid. The save and
     * restoreToCount pair undoes any scaling applied here.
     */
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        if (!(this.displayedText == null || !this.boundsValid)) {
            boolean drawTexture;
            float ascent;
            float currentDescent;
            float x = this.currentTextX;
            float y = this.currentTextY;
            if (!this.useTexture || this.expandedTexture == null) {
                drawTexture = false;
            } else {
                drawTexture = true;
            }
            if (drawTexture) {
                ascent = this.textAscent * this.textScale;
                currentDescent = this.textDescent * this.textScale;
            } else {
                ascent = this.textPaint.ascent() * this.textScale;
                currentDescent = this.textPaint.descent() * this.textScale;
            }
            // A bitmap is drawn from its top-left corner, so adding the negative scaled ascent
            // moves y from the baseline up to the top of the glyphs.
            if (drawTexture) {
                y += ascent;
            }
            if (this.textScale != 1.0f) {
                // Scaling pivots on the text origin, so the text shrinks or grows toward its own
                // baseline start and does not drift across the view.
                canvas.scale(this.textScale, this.textScale, x, y);
            }
            if (drawTexture) {
                canvas.drawBitmap(this.expandedTexture, x, y, this.texturePaint);
            } else {
                canvas.drawText(this.displayedText, 0, this.displayedText.length(), x, y, this.textPaint);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    private boolean detectRtl(CharSequence text) {
        boolean defaultIsRtl;
        // The view's direction picks which heuristic judges the text. The text must be non-null.
        if (ViewCompat.getLayoutDirection(this.view) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            defaultIsRtl = true;
        } else {
            defaultIsRtl = false;
        }
        // The first strong directional character decides. If there is none, the view's own
        // direction is the fallback.
        return (defaultIsRtl ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL : TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR).isRtl(text, 0, text.length());
    }

    /**
     * The bitmap path is used only on legacy platforms and only while the text is scaled.
     */
    private void setCurrentTextSize(float textSize) {
        updateTextLayout(textSize);
        this.useTexture = LEGACY_SHADOW_RENDER && this.textScale != 1.0f;
        if (this.useTexture) {
            createExpandedTexture();
        }
        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    /**
     * Does nothing while text is null. A size within 0.001 of collapsedTextSize is drawn at that
     * size unscaled; any other size uses expandedTextSize as the base, scaled by textScale.
     */
    private void updateTextLayout(float textSize) {
        boolean updateText;
        float availableWidth;
        float expandedAvailableWidth;
        float newTextSize;
        if (this.text != null) {
            availableWidth = (float) this.collapsedBounds.width();
            expandedAvailableWidth = (float) this.expandedBounds.width();
            if (isNearlyEqual(textSize, this.collapsedTextSize)) {
                newTextSize = this.collapsedTextSize;
                this.textScale = 1.0f;
                if (this.currentTypeface != this.expandedTypeface) {
                    this.currentTypeface = this.expandedTypeface;
                    updateText = true;
                } else {
                    updateText = false;
                }
            } else {
                newTextSize = this.expandedTextSize;
                if (this.currentTypeface != this.collapsedTypeface) {
                    this.currentTypeface = this.collapsedTypeface;
                    updateText = true;
                } else {
                    updateText = false;
                }
                if (isNearlyEqual(textSize, this.expandedTextSize)) {
                    this.textScale = 1.0f;
                } else {
                    this.textScale = textSize / this.expandedTextSize;
                }
                // The ellipsis width is chosen at expanded base size so the text still fits once
                // scaled down. With collapsed 15, expanded 30, expanded width 300 and collapsed
                // width 120: 300 × 0.5 = 150 > 120, so width = min(240, 300) = 240, which scales
                // to 120.
                float textScaleXFixBoundsForCollapsed = this.collapsedTextSize / this.expandedTextSize;
                if (expandedAvailableWidth * textScaleXFixBoundsForCollapsed <= availableWidth) {
                    availableWidth = expandedAvailableWidth;
                } else {
                    availableWidth = Math.min(availableWidth / textScaleXFixBoundsForCollapsed, expandedAvailableWidth);
                }
            }
            // A zero available width leaves currentTextSize and boundsChanged untouched.
            if (availableWidth > 0.0f) {
                if (!(this.currentTextSize == newTextSize && !this.boundsChanged && !updateText)) {
                    updateText = true;
                }
                this.currentTextSize = newTextSize;
                this.boundsChanged = false;
            }
            // The text is re-ellipsized when nothing is shown yet or when size, bounds or typeface
            // changed. Linear text is enabled while the text is scaled.
            if (this.displayedText == null || updateText) {
                this.textPaint.setTextSize(this.currentTextSize);
                this.textPaint.setTypeface(this.currentTypeface);
                this.textPaint.setLinearText(this.textScale != 1.0f);
                // Trailing characters that do not fit are replaced with an ellipsis.
                CharSequence title = TextUtils.ellipsize(this.text, this.textPaint, availableWidth, TextUtils.TruncateAt.END);
                // isRtl is refreshed only when the visible text actually changes, and
                // calculateBase reads it to resolve gravity.
                if (!TextUtils.equals(title, this.displayedText)) {
                    this.displayedText = title;
                    this.isRtl = detectRtl(this.displayedText);
                }
            }
        }
    }

    /**
     * Builds the bitmap only when none exists, the expanded bounds are non-empty and there is
     * text. interpolate(0) lays the paint out at the expanded state first. The baseline is placed
     * at h minus descent so the glyphs fill the bitmap: ascent -14 and descent 4 give h 18 and a
     * baseline at 14.
     */
    private void createExpandedTexture() {
        if (this.expandedTexture == null && !this.expandedBounds.isEmpty() && !TextUtils.isEmpty(this.displayedText)) {
            interpolate(0.0f);
            this.textAscent = this.textPaint.ascent();
            this.textDescent = this.textPaint.descent();
            int w = Math.round(this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()));
            int h = Math.round(this.textDescent - this.textAscent);
            // Bitmap.createBitmap throws for a zero width or height, so empty measurements skip
            // the texture.
            if (w > 0 && h > 0) {
                this.expandedTexture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas expandedCanvas = new Canvas(this.expandedTexture);
                expandedCanvas.drawText(this.displayedText, 0, this.displayedText.length(), 0.0f, ((float) h) - this.textPaint.descent(), this.textPaint);
                if (this.texturePaint == null) {
                    // FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled.
                    this.texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                }
            }
        }
    }

    /**
     * Skipped entirely while the view has zero width or height. The setters have still stored
     * their values, so a later call applies them all.
     */
    public void recalculate() {
        if (this.view.getHeight() > 0 && this.view.getWidth() > 0) {
            calculateBase();
            calculateOffsets();
        }
    }

    /**
     * Null is always accepted, which also avoids calling equals on it. Clearing displayedText
     * makes the next layout re-ellipsize from scratch.
     */
    void setText(CharSequence text) {
        if (text == null || !text.equals(this.text)) {
            this.text = text;
            this.displayedText = null;
            recycleTexture();
            recalculate();
        }
    }

    CharSequence getText() {
        return this.text;
    }

    private void recycleTexture() {
        if (this.expandedTexture != null) {
            this.expandedTexture.recycle();
            this.expandedTexture = null;
        }
    }

    /**
     * The tolerance absorbs float rounding: 15.0005 and 15 count as equal.
     */
    private static boolean isNearlyEqual(float expected, float actual) {
        return Math.abs(expected - actual) < 0.001f;
    }

    ColorStateList getExpandedTextColor() {
        return this.expandedTextColor;
    }

    /**
     * Each channel is blended linearly and truncated by the int cast. Alpha 255 toward 0 at ratio
     * 0.25 gives 191.25, stored as 191.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0f - ratio;
        return Color.argb((int) ((((float) Color.alpha(color1)) * inverseRatio) + (((float) Color.alpha(color2)) * ratio)), (int) ((((float) Color.red(color1)) * inverseRatio) + (((float) Color.red(color2)) * ratio)), (int) ((((float) Color.green(color1)) * inverseRatio) + (((float) Color.green(color2)) * ratio)), (int) ((((float) Color.blue(color1)) * inverseRatio) + (((float) Color.blue(color2)) * ratio)));
    }

    /**
     * The interpolator reshapes the fraction first; then start + fraction × (end - start) gives
     * the value, so 10 to 20 at 0.5 yields 15.
     */
    private static float lerp(float startValue, float endValue, float fraction, Interpolator interpolator) {
        if (interpolator != null) {
            fraction = interpolator.getInterpolation(fraction);
        }
        return AnimationUtils.lerp(startValue, endValue, fraction);
    }

    /**
     * Compares all four edges of r against the given coordinates.
     */
    private static boolean rectEquals(Rect r, int left, int top, int right, int bottom) {
        return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
    }
}
