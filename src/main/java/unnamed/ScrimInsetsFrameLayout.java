/*
 * Paints a drawable over the strips of this frame layout that the system window insets cover, on
 * top of its children. The constructor reads the drawable from styled attributes and installs an
 * insets listener. The listener stores the inset sizes in a shared Rect, switches drawing on or
 * off, and schedules a redraw. draw then paints up to four bands from that Rect, and attach and
 * detach link and unlink the drawable's callback.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/*
 * FrameLayout that draws a foreground drawable over the areas covered by the
 * system window insets (status bar, navigation bar).
 */
public class ScrimInsetsFrameLayout extends FrameLayout {
	/**
	 * Drawable painted into each inset band. It is null when the attribute is unset, and then draw
	 * paints nothing.
	 */
	private Drawable insetForeground;

	/**
	 * Last system window insets received. It stays null until the listener first runs, and draw
	 * checks for that.
	 */
	private Rect insets;

	/**
	 * Reused for every band's bounds, so draw allocates no new Rect per frame.
	 */
	private Rect tempBounds = new Rect();

	public ScrimInsetsFrameLayout(Context context) {
		this(context, null);
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Falls back to the design library's default ScrimInsetsFrameLayout style when neither
		// attrs nor the theme supply a value.
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ScrimInsetsFrameLayout, defStyleAttr,
				R.style.Widget_Design_ScrimInsetsFrameLayout);
		insetForeground = a
				.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
		a.recycle();

		// No insets are known yet, so drawing is skipped until the listener sees non-empty insets
		// and a drawable.
		setWillNotDraw(true);

		ViewCompat.setOnApplyWindowInsetsListener(this,
				new android.support.v4.view.OnApplyWindowInsetsListener() {
					@Override
					public WindowInsetsCompat onApplyWindowInsets(View v,
							WindowInsetsCompat insets) {
						if (ScrimInsetsFrameLayout.this.insets == null) {
							// The Rect is created once and then overwritten on every later call.
							ScrimInsetsFrameLayout.this.insets = new Rect();
						}

						ScrimInsetsFrameLayout.this.insets.set(
								insets.getSystemWindowInsetLeft(),
								insets.getSystemWindowInsetTop(),
								insets.getSystemWindowInsetRight(),
								insets.getSystemWindowInsetBottom());

						onApplyInsets(insets);

						// Drawing is switched on only when there is something to cover, for
						// example a 63-pixel top inset with a drawable set. All-zero insets or a
						// missing drawable keep it off.
						setWillNotDraw(ScrimInsetsFrameLayout.this.insets
								.isEmpty() || insetForeground == null);

						ViewCompat.postInvalidateOnAnimation(ScrimInsetsFrameLayout.this);

						// Consume the system window insets
						return insets.consumeSystemWindowInsets();
					}
				});
	}

	@Override
	public void draw(Canvas canvas) {
		// Children are drawn first so the bands land on top of them.
		super.draw(canvas);

		int width = getWidth();
		int height = getHeight();
		if (insets == null || insetForeground == null) {
			return;
		}

		int sc = canvas.save();
		// Moving by the scroll offset keeps the bands fixed to the view's edges while its content
		// scrolls.
		canvas.translate(getScrollX(), getScrollY());

		// Top
		tempBounds.set(0, 0, width, insets.top);
		insetForeground.setBounds(tempBounds);
		insetForeground.draw(canvas);

		// Bottom
		tempBounds.set(0, height - insets.bottom, width, height);
		// With a height of 1920 and a bottom inset of 126, this band spans y 1794 to 1920 across
		// the full width.
		insetForeground.setBounds(tempBounds);
		insetForeground.draw(canvas);

		// Left
		tempBounds.set(0, insets.top, insets.left, height - insets.bottom);
		// Side bands run from insets.top to height minus insets.bottom, so the corners already
		// covered by the top and bottom bands are not painted twice. With top 63, bottom 126 and
		// height 1920 they span y 63 to 1794, and a zero side inset gives an empty band.
		insetForeground.setBounds(tempBounds);
		insetForeground.draw(canvas);

		// Right
		tempBounds.set(width - insets.right, insets.top, width, height
				- insets.bottom);
		insetForeground.setBounds(tempBounds);
		insetForeground.draw(canvas);

		// Restores the saved canvas state so the translation does not affect later drawing.
		canvas.restoreToCount(sc);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (insetForeground != null) {
			// Registering this view as the callback lets the drawable's invalidations, such as
			// animation frames, redraw this view.
			insetForeground.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (insetForeground != null) {
			// Clearing the callback drops the drawable's reference to the detached view.
			insetForeground.setCallback(null);
		}
	}

	/**
	 * Hook for subclasses, called whenever new window insets are applied.
	 */
	public void onApplyInsets(WindowInsetsCompat insets) {
	}
}
