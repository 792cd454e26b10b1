/*
 * Builds QuoteActivity directly rather than through the launcher and checks that its layout shows
 * the quote string on screen.
 */
package com.melvetra.ash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest {

    @Test
    public void showsTheQuote() {
        Activity activity = Robolectric.buildActivity(QuoteActivity.class).setup().get();
        // The layout's root, the first child of the content frame, must itself be a TextView or
        // the cast fails.
        TextView quote = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.quote), quote.getText().toString());
        assertTrue(quote.isShown());
    }
}
