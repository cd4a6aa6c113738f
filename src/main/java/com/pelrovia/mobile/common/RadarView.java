/*
 * Custom view that draws a radar: two crosshair lines and a centred radar bitmap. While searching,
 * the bitmap rotates 3 degrees per frame and TV icons appear around the centre according to the
 * sweep angle. Geometry is computed once in onMeasure and reused by onDraw and drawTvIcons.
 * setSearching starts or stops the animation, and while it runs onDraw keeps calling invalidate.
 */
package com.pelrovia.mobile.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelrovia.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义雷达搜索效果
 */

@SuppressLint("DrawAllocation")
public class RadarView extends View {
	private int viewWidth;
	private int viewHeight;
	int margin;
	int centerX;
	int centerY;
	int radius;
	/**
	 * Sweep angle in degrees. It steps by 3 on each searching frame and wraps to 0 at 360; because
	 * 3 divides 45, every boundary that drawTvIcons compares with equality is reached.
	 */
	private int angle = 0;
	int iconOffset;
	private boolean searching = false;
	private Paint paint;
	private Bitmap radarBitmap;
	private Bitmap tvIcon1;
	private Bitmap tvIcon2;
	private Bitmap tvIcon3;
	private Bitmap tvIcon4;
	private Bitmap tvIcon5;
	private Bitmap tvIcon6;
	private Bitmap tvIcon7;
	private Context context;

	private List<String> points = new ArrayList<String>();

	public RadarView(Context context) {
		super(context);
		init(context);
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RadarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The seven TV icons are decoded once here. The radar bitmap waits for onMeasure because its
	 * size depends on the view width.
	 */
	private void init(Context context) {
		paint = new Paint();
		this.context = context;
		tvIcon1 = android.graphics.Bitmap.createBitmap(BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.defalut_scan_tv1));
		tvIcon2 = android.graphics.Bitmap.createBitmap(BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.defalut_scan_tv2));
		tvIcon3 = android.graphics.Bitmap.createBitmap(BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.defalut_scan_tv3));
		tvIcon4 = android.graphics.Bitmap.createBitmap(BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.defalut_scan_tv4));
		tvIcon5 = android.graphics.Bitmap.createBitmap(BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.defalut_scan_tv5));
		tvIcon6 = android.graphics.Bitmap.createBitmap(BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.defalut_scan_tv6));
		tvIcon7 = android.graphics.Bitmap.createBitmap(BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.defalut_scan_tv7));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Geometry is computed only while a stored dimension is still zero, so later size changes
		// keep the first values.
		if (viewWidth == 0 || viewHeight == 0) {
			int minw = getSuggestedMinimumWidth();
			final int w = measureSize(widthMeasureSpec, minw);
			int minh = getSuggestedMinimumHeight();
			final int h = measureSize(heightMeasureSpec, minh);
			viewWidth = w;
			viewHeight = h;
			// Worked example for a measured width of 1000: margin is 100, the radar bitmap is 900
			// by 900, radius is 500, and iconOffset is 900 / 4 / 2 = 112 by integer division.
			margin = viewWidth / 10;

			radarBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.radar_scan_img),
					w - margin, w - margin, false);
			centerX = viewWidth / 2;
			centerY = viewHeight / 2;
			radius = viewWidth / 2;
			iconOffset = (viewWidth - margin) / 4 / 2;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffB8DCFC);

		// The crosshair lines are inset by half the margin at each end, for example running from
		// 50 to 950 across a view 1000 wide.
		canvas.drawLine(margin / 2, centerY, viewWidth - margin / 2, centerY, paint);
		canvas.drawLine(centerX, viewHeight - margin / 2, centerX, margin / 2, paint);

		canvas.save();
		// The wrap happens before rotating, so a frame drawn at 360 is followed by one rotated by
		// 0.
		if (angle == 360) {
			angle = 0;
		}
		if (searching) {
			// Rotating between save and restore turns only the radar bitmap. The crosshair is
			// drawn before it and the icons after it, both unrotated.
			canvas.rotate(angle, centerX, centerY);
			canvas.drawBitmap(radarBitmap, centerX - radarBitmap.getWidth() / 2, centerY - radarBitmap.getHeight() / 2,
			null);
			angle += 3;
		} else {
			canvas.drawBitmap(radarBitmap, centerX - radarBitmap.getWidth() / 2, centerY - radarBitmap.getHeight() / 2,
			null);
		}
		canvas.restore();

		if (searching) {
			// The angle has already been advanced by 3 here, so drawTvIcons sees values from 3 to
			// 360.
			drawTvIcons(canvas, angle);
		}

		if (searching) {
			// Requesting another draw from inside onDraw keeps the sweep animating until
			// setSearching(false) is called.
			this.invalidate();
		}
	}

	public void setSearching(boolean search) {
		this.searching = search;
		this.invalidate();
	}

	public void addPoint() {
		invalidate();
	}

	/**
	 * 获取画布view的实际测量的尺寸
	 */
	private int measureSize(int measureSpec, int minw) {
		int result = minw;
		int spaceSpec = MeasureSpec.getSize(measureSpec);
		int mode = MeasureSpec.getMode(measureSpec);
		switch (mode) {
		// AT_MOST takes the smaller of the offered size and the suggested minimum. UNSPECIFIED
		// keeps the minimum. EXACTLY uses the offered size, for example 1000.
		case MeasureSpec.AT_MOST:
			result = Math.min(spaceSpec, minw);
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		default:
			result = spaceSpec;
		}
		return result;
	}

	/**
	 * 按扫描角度绘制电视图标
	 */
	private void drawTvIcons(Canvas canvas, int degrees) {
		Paint paint2 = new Paint();
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setAlpha(70);

		// Each 45-degree sector shows its own icon, which vanishes once the sweep leaves that
		// sector. On an exact boundary the next icon is drawn as well, so at 90 both the first and
		// second icons appear.
		if (degrees >= 45 && degrees <= 90) {
			canvas.drawBitmap(tvIcon1, centerX + viewWidth / 4 - iconOffset, centerY - iconOffset * 3, paint2);

			if (degrees == 90) {
				canvas.drawBitmap(tvIcon2, centerX + viewWidth / 4, centerY - tvIcon2.getHeight() / 2, paint2);

			}
		}

		if (degrees > 90 && degrees <= 135) {
			canvas.drawBitmap(tvIcon2, centerX + viewWidth / 4, centerY - tvIcon2.getHeight() / 2, paint2);

			if (degrees == 135) {
				canvas.drawBitmap(tvIcon3, centerX + iconOffset + tvIcon3.getWidth() / 2, centerY + tvIcon3.getHeight(), paint2);

			}
		}
		if (degrees > 135 && degrees <= 180) {
			canvas.drawBitmap(tvIcon3, centerX + iconOffset + tvIcon3.getWidth() / 2, centerY + tvIcon3.getHeight(), paint2);

			if (degrees == 180) {
				canvas.drawBitmap(tvIcon4, centerX - tvIcon4.getWidth() / 2, centerY + viewHeight / 4, paint2);

			}
		}
		if (degrees > 180 && degrees <= 225) {
			canvas.drawBitmap(tvIcon4, centerX - tvIcon4.getWidth() / 2, centerY + viewHeight / 4, paint2);

			if (degrees == 225) {
				canvas.drawBitmap(tvIcon5, centerX - viewHeight / 4 - tvIcon5.getWidth() / 2, centerY + iconOffset * 2 -
						tvIcon5.getHeight(), paint2);
			}
		}
		if (degrees > 225 && degrees <= 270) {
			canvas.drawBitmap(tvIcon5, centerX - viewHeight / 4 - tvIcon5.getWidth() / 2, centerY + iconOffset * 2 -
					tvIcon5.getHeight(), paint2);
			if (degrees == 270) {
				canvas.drawBitmap(tvIcon6, centerX - viewWidth / 4 - tvIcon6.getWidth(), centerY - tvIcon6.getHeight() / 2,
						paint2);
			}
		}
		if (degrees > 270 && degrees <= 315) {
			canvas.drawBitmap(tvIcon6, centerX - viewWidth / 4 - tvIcon6.getWidth(), centerY - tvIcon6.getHeight() / 2,paint2);
		}
		// No icon is drawn below 45 degrees. This last sector runs up to 360, and at 315 it
		// overlaps the branch above, so both the sixth and seventh icons are drawn.
		if (degrees >= 315) {
			canvas.drawBitmap(tvIcon7, centerX - iconOffset - tvIcon7.getWidth(), centerY - viewHeight / 4 - iconOffset,paint2);
		}
	}
}
