/*
 * Drives the launcher activity through a burn under Robolectric, with the main looper paused so
 * scheduled work runs only when a test idles it. Each test starts from a fresh launch and taps the
 * content view to start the burn. It then advances the clock to reach ticks, the end, or a long
 * press. Results are read from views, shared preferences, and Robolectric's shadows of the
 * vibrator, notification manager and started intents.
 */
package com.melvetra.ash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    private Activity activity;

    @Before
    public void launch() throws Exception {
        // Going through AshHost.launch makes each test start whatever activity the manifest names
        // for the launcher.
        activity = AshHost.launch();
    }

    private void tap() {
        activity.findViewById(R.id.fullscreen_content).performClick();
        // Idling runs what the click posted, so the snackbar and the first grid exist before the
        // test looks.
        shadowOf(getMainLooper()).idle();
    }

    private void advance(Duration duration) {
        // Runs every task scheduled within the given time on the paused main looper, as if that
        // much time had passed.
        shadowOf(getMainLooper()).idleFor(duration);
    }

    private ViewGroup messages() {
        return activity.findViewById(R.id.snackbarPosition);
    }

    /**
     * Counts cells whose alpha is 0, the tests' mark for an ashed cell; the cast fails unless the
     * view is an AshView.
     */
    private static int ashed(View grid) {
        int ashed = 0;
        for (Drawable cell : ((AshView) grid).drawables) {
            if (cell.getAlpha() == 0) ashed++;
        }
        return ashed;
    }

    @Test
    public void launcherOpensTheViewToTap() {
        assertTrue(activity instanceof FullscreenActivity);
        View content = activity.findViewById(R.id.fullscreen_content);
        assertTrue(content.isShown());
        assertSame(activity.findViewById(R.id.fullscreen_container), content.getParent());
    }

    @Test
    public void tapShowsTheMessageAndStartsTheBurn() {
        tap();
        TextView message = messages().findViewById(R.id.snackbar_text);
        TextView action = messages().findViewById(R.id.snackbar_action);
        assertEquals(activity.getString(R.string.burn_started), message.getText().toString());
        assertEquals("Don't show this message", action.getText().toString());
        assertEquals(Color.RED, action.getCurrentTextColor());
        assertTrue(action.isShown());
        assertTrue(activity.findViewById(R.id.fullscreen_content) instanceof AshView);
    }

    @Test
    public void dontShowThisMessageHidesItForLaterBurns() throws Exception {
        tap();
        messages().findViewById(R.id.snackbar_action).performClick();
        assertTrue(activity.getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .getBoolean(FullscreenActivity.HIDE_SNACK, false));

        // The second launch reads the same preference file, so the stored flag must suppress the
        // snackbar entirely, leaving its container empty.
        activity = AshHost.launch();
        tap();
        assertEquals(0, messages().getChildCount());
        assertTrue(activity.findViewById(R.id.fullscreen_content) instanceof AshView);
    }

    @Test
    public void eachTickReplacesTheGridWithMoreAsh() {
        tap();
        ViewGroup container = activity.findViewById(R.id.fullscreen_container);
        View first = activity.findViewById(R.id.fullscreen_content);
        // After 1.5 s the content must be a new view object, not the first grid redrawn.
        advance(Duration.ofMillis(1500));
        View second = activity.findViewById(R.id.fullscreen_content);
        assertNotSame(first, second);
        // The container holding exactly one child shows the old grid does not stay beside its
        // replacement.
        assertEquals(1, container.getChildCount());
        assertSame(second, container.getChildAt(0));

        advance(Duration.ofSeconds(150));
        View half = activity.findViewById(R.id.fullscreen_content);
        assertTrue(ashed(half) > ashed(second));
        // At 1.5 + 150 + 147 = 298.5 s after the tap, every cell must be ash, just before the five
        // minute end checked in the last test.
        advance(Duration.ofSeconds(147));
        assertEquals(((AshView) half).drawables.size(), ashed(activity.findViewById(R.id.fullscreen_content)));
    }

    @Test
    public void longPressStopsTheBurnAndStartsAFreshOne() {
        tap();
        assertTrue(activity.findViewById(R.id.fullscreen_container).performLongClick());
        assertEquals(FullscreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        View grid = activity.findViewById(R.id.fullscreen_content);
        // Six minutes passes the five minute end, yet the grid stays the same object. Because
        // getNextStartedActivity already consumed the restart intent, a null afterwards means the
        // stopped burn started nothing further.
        advance(Duration.ofMinutes(6));
        assertSame(grid, activity.findViewById(R.id.fullscreen_content));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theEndVibratesNotifiesAndOpensTheQuote() {
        tap();
        advance(Duration.ofMinutes(5));
        assertEquals(500, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Ash -- I feel good.", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("I knew that I would.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getSmallIcon());
        assertEquals(QuoteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
