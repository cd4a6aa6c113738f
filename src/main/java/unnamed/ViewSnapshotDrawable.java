/*
 * Draws a view as a bitmap snapshot, copied from its drawing cache when constructed, with an
 * optional expanded mode that adds a density-scaled padding to the intrinsic size. draw uses the
 * copy when present; otherwise it retries the snapshot and falls back to drawing the live view. A
 * radial gradient shader, fading from translucent black at the centre to transparent, is built
 * over the intrinsic size and handed out through getPaint. draw never uses that paint itself.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

public class ViewSnapshotDrawable extends Drawable {
	private final View view;
	private final Paint paint;
	private Bitmap mCachedBitmap;
	private int padding;
	private Rect bounds = new Rect();
	private boolean expanded;

	public ViewSnapshotDrawable(View view) {
		this(view, false);
	}

	public ViewSnapshotDrawable(View view, boolean expanded) {
		this.expanded = expanded;
		final DisplayMetrics metrics = view.getContext().getResources()
				.getDisplayMetrics();
		// 3.5 dp in pixels, truncated; density 2.0 gives 7.
		padding = (int) (3.5f * metrics.density);

		this.view = view;
		this.view.setDrawingCacheEnabled(true);
		this.view.buildDrawingCache();

		// The snapshot is taken before destroyDrawingCache releases the cache. There is no cache for
		// a view not laid out or too large; draw then falls back to the live view.
		Bitmap cache = this.view.getDrawingCache();
		mCachedBitmap = cache == null ? null : Bitmap.createBitmap(cache);

		this.view.destroyDrawingCache();

		this.paint = new Paint();

		// Average of width and height, at least 1 as RadialGradient needs. Example: 100x60 gives 80.
		final int shadowRadius = Math.max(1, (getIntrinsicHeight() + getIntrinsicWidth()) / 2);

		// Centred on the intrinsic size, which already includes the padding when expanded. CLAMP
		// keeps the area beyond the radius transparent.
		paint.setShader(new RadialGradient(getIntrinsicWidth() / 2,
				getIntrinsicHeight() / 2, shadowRadius, new int[] {
						0x3D000000, 0x00000000 }, null, Shader.TileMode.CLAMP));
	}

	@Override
	public void draw(Canvas canvas) {
		// Both branches draw the snapshot unscaled at the origin, so expanded changes only the
		// reported size.
		if (mCachedBitmap != null && !mCachedBitmap.isRecycled()) {
			if (expanded) {
				canvas.drawBitmap(mCachedBitmap, 0f, 0f, null);
			} else {
				canvas.drawBitmap(mCachedBitmap, 0f, 0f, null);
			}
		} else {
			// Same snapshot steps as the constructor, retried because a view may be laid out only
			// later.
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();

			Bitmap cache = view.getDrawingCache();
			mCachedBitmap = cache == null ? null : Bitmap.createBitmap(cache);

			view.destroyDrawingCache();

			if (mCachedBitmap != null && !mCachedBitmap.isRecycled()) {

			} else {
				// Draws the view directly when no snapshot could be made.
				view.draw(canvas);
			}
		}
	}

	/**
	 * Alpha and colour filters have no effect on drawing.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;

	}

	@Override
	public int getIntrinsicWidth() {
		// Example: a width of 100 with a padding of 7 gives 107 when expanded.
		return expanded ? view.getWidth() + padding : view.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return expanded ? view.getHeight() + padding : view.getHeight();
	}

	/**
	 * Gives callers the gradient paint built in the constructor.
	 */
	public Paint getPaint() {
		return paint;
	}

}
