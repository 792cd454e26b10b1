/*
 * Draws a fixed-size grid of square cells as a burning surface, where some cells are coloured in
 * random shades of red and the rest are fully transparent. The constructor builds every cell once
 * as a ShapeDrawable with its bounds and paint already set, and stores them in a list. onDraw then
 * paints that list in order. The view reports the same width and height to measurement and to its
 * layout params, whatever its parent offers.
 */
package com.melvetra.ash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AshView extends ViewGroup {
    /**
     * Fixed pixel size supplied by the caller; onMeasure and the layout params both use it instead
     * of the parent's measure specs.
     */
    private int mHeight;
    private int mWidth;
    private Context mContext;

    public AshView(Context context, int columns, int rows, int nAshed, int size, int width, int height) {
        super(context);
        mHeight = height;
        mWidth = width;
        mContext = context;

        // Filled only here and read by onDraw, so the cells cannot change after construction; a
        // new view is needed for a new ash count.
        drawables = new ArrayList<>();

        Random r = new Random();

        int n = columns*rows;
        int count = 0;
        // Cells are counted bottom row first, left to right, so coloured cells stay at the bottom
        // and transparent ones gather above. Row i sits at y = size*i; e.g. size 45, rows 42
        // puts the bottom row at y 1845.
        for (int i = rows-1; i >= 0; i--) {
            for (int j = 0; j < columns; j++) {
                int red;
                int alpha;
                // The first n - nAshed cells counted get colour; e.g. with 24 columns, 42 rows (n
                // 1008) and nAshed 8, the first 1000 are red and the top 8 cells are clear. With
                // nAshed 0 every cell is coloured, and with nAshed of n or more none is.
                if (count < n - nAshed) {
                    // Only the red channel varies, from 0 to 255, with green and blue at 0, so
                    // cells range from black to bright red; alpha 185 lets the background show
                    // through partly.
                    red = r.nextInt(256);
                    alpha = 185;
                }
                else {
                    red = 0;
                    alpha = 0;
                }

                int x = size * j;
                int y = size * i;

                ShapeDrawable drawable = new ShapeDrawable(new RectShape());
                Paint paint = drawable.getPaint();
                paint.setColor(Color.rgb(red, 0, 0));
                // Alpha is set on the drawable itself, so an alpha of 0 hides the cell whatever
                // its colour.
                drawable.setAlpha(alpha);
                drawable.setBounds(x, y, x+size, y+size);

                drawables.add(drawable);
                count++;
            }
            // These params carry the fixed size, and the activity passes them on to addView.
            setLayoutParams(new ViewGroup.LayoutParams(mWidth,mHeight));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view takes its given size even if the parent is
        // smaller.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any non-null LayoutParams passes this check.
        return p instanceof ViewGroup.LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The values in p are dropped and default params are returned instead.
        return generateDefaultLayoutParams();
    }

    List<Drawable> drawables;

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells do not overlap, so drawing order has no visible effect.
        for (Drawable d : drawables) {
            d.draw(canvas);
        }
    }




}
