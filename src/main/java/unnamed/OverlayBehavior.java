package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;

import java.util.List;

public abstract class OverlayBehavior extends OffsetBehavior<View> {
	protected final Rect childRect = new Rect();
	final Rect outRect = new Rect();
	private int lastOffset = 0;
	private int overlayTop;
	
	public OverlayBehavior() {}
	
	public OverlayBehavior(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		final int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == -1 || childLpHeight == -2) {
            // if (child is height match_parent / wrap_content)
            final View dependency = findDependency(parent.getDependencies(child));
            if (dependency != null) {
                if (ViewHelper.getFitsSystemWindows(dependency)
                        && !ViewHelper.getFitsSystemWindows(child)) {
                    ViewHelper.setFitsSystemWindows(child, true);
                    if (ViewHelper.getFitsSystemWindows(child)) {
                        child.requestLayout();
                        return true;
                    }
                }
                int availableHeight = MeasureSpec.getSize(parentHeightMeasureSpec);
                if (availableHeight == 0) { // If the measure spec doesn't specify a size, use the current height
                    availableHeight = parent.getHeight();
                }

                // Space below the dependency, extended by the dependency's height
                final int newBHeight = (availableHeight - dependency.getMeasuredHeight());
                final int newChildHeight = getDependencyHeight(dependency) + newBHeight;
                final int heightMeasureSpec;
                if (childLpHeight == LayoutParams.MATCH_PARENT) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            newChildHeight, MeasureSpec.EXACTLY);
                } else {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            newChildHeight, MeasureSpec.AT_MOST);
                }
                
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                        heightMeasureSpec, heightUsed);
            
				return true;
            }
		}
		
		return false;
	}
	
	@Override
	protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
		final View topView = findDependency(parent.getDependencies(child));
        if (topView != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            
            final Rect available = this.childRect;
            available.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    topView.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + topView.getBottom()
                            - parent.getPaddingBottom() - lp.bottomMargin);

            final InsetsWrapper parentInsets = parent.getLastWindowInsets();
            if (parentInsets != null && ViewHelper.getFitsSystemWindows(parent)
                    && !ViewHelper.getFitsSystemWindows(child)) {
                // If we're set to handle insets but this child isn't, then it has been measured as if there are
                // no insets. We need to lay it out to match horizontally.

                available.left += parentInsets.getSystemWindowInsetLeft();
                available.right -= parentInsets.getSystemWindowInsetRight();
            }

            final Rect out = this.outRect;
            GravityHelper.apply(resolveGravity(lp.gravity),
                    child.getMeasuredWidth(), child.getMeasuredHeight(), available, out, layoutDirection);
            
            // shift the child up by the overlay offset (overlayTop scaled by the overlay ratio)
            final int offset = computeOverlayOffset(topView);
            
            child.layout(out.left, out.top - offset, out.right, out.bottom - offset);

            lastOffset = out.top - topView.getBottom();
        } else {
            super.layoutChild(parent, child, layoutDirection);
            lastOffset = 0;
        }
	}
	
	protected abstract View findDependency(final List<View> dependencies);
	
	protected float getOverlayRatio(final View view) {
		return 1.0f;
    }
	
	protected final int computeOverlayOffset(final View view) {
		if (overlayTop != 0) {
			return MathUtils.clamp((int) (getOverlayRatio(view) * overlayTop), 0, overlayTop);
		}
		
		return 0;
    }
	
	private static int resolveGravity(int gravity) {
		return (gravity == Gravity.NO_GRAVITY) ? Gravity.TOP | Gravity.START : gravity;
	}
	
	protected int getDependencyHeight(View dependency) {
        return dependency.getMeasuredHeight();
    }
	
	protected final int getLayoutOffset() {
		return lastOffset;
	}
	
	public final void setOverlayTop(final int overlayTop) {
		this.overlayTop = overlayTop;
	}
	
	public final int getOverlayTop() {
		return overlayTop;
	}
}
