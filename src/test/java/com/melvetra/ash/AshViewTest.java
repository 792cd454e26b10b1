/*
 * Checks AshView through its public drawables list and its measured size, varying only the ashed
 * count; a cell counts as ash when its alpha is 0.
 */
package com.melvetra.ash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AshViewTest {

    private static AshView grid(int nAshed) {
        return new AshView(RuntimeEnvironment.getApplication(), 4, 3, nAshed, 45, 200, 150);
    }

    @Test
    public void firstCellsFromTheBottomAreRedTheRestAsh() {
        List<Drawable> cells = grid(5).drawables;
        for (int k = 0; k < cells.size(); k++) {
            // With nAshed 5, 12 - 5 = 7, so cells 0 to 6 must keep a nonzero alpha and cells 7 to
            // 11 must be ash.
            assertEquals("cell " + k, k < 4 * 3 - 5, cells.get(k).getAlpha() != 0);
        }
        // Cell 0 lying lower on screen than the last cell shows the list runs from the bottom row
        // upward.
        assertTrue(cells.get(0).getBounds().top > cells.get(cells.size() - 1).getBounds().top);
    }

    @Test
    public void everyCellIsAshOnceNAshedReachesN() {
        for (Drawable cell : grid(4 * 3).drawables) {
            assertEquals(0, cell.getAlpha());
        }
    }

    @Test
    public void itsSizeIsTheGivenDisplaySize() {
        AshView view = grid(0);
        // Even under an AT_MOST limit of 10 pixels, the view must still measure 200 by 150.
        view.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST), 0);
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());
    }
}
