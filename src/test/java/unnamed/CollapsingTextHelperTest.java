/*
 * Drives CollapsingTextHelper from its expanded to its collapsed state and uses a Canvas subclass
 * that records the Paint color at each drawText, so each state's text color can be checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollapsingTextHelperTest {

    @Test
    public void expandedTextIsPaintedInTheExpandedColorAndCollapsedTextInTheCollapsedColor() {
        View view = new View(RuntimeEnvironment.getApplication());
        CollapsingTextHelper helper = new CollapsingTextHelper(view);
        helper.setExpandedTextColor(ColorStateList.valueOf(Color.RED));
        helper.setCollapsedTextColor(ColorStateList.valueOf(Color.BLUE));
        helper.setExpandedBounds(0, 0, 400, 200);
        helper.setCollapsedBounds(0, 0, 400, 100);
        helper.setText("TV");
        view.layout(0, 0, 400, 200);
        // Bounds, text and view layout are all set before recalculate, so the first draw, made
        // before any setExpansionFraction call, uses the expanded red.
        helper.recalculate();
        final int[] color = new int[1];
        // Only the last drawText color is kept, in a one-element array the anonymous class can
        // write.
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                color[0] = paint.getColor();
            }
        };

        helper.draw(canvas);
        assertEquals(Color.RED, color[0]);
        // A fraction of 1 is the fully collapsed end, so the next draw must use blue.
        helper.setExpansionFraction(1f);
        helper.draw(canvas);
        assertEquals(Color.BLUE, color[0]);
    }
}
