/*
 * Runs a timed burn screen. A tap on the content view sizes a cell grid from the display, shows a
 * snackbar unless a saved preference hides it, and starts a countdown. On each tick the countdown
 * removes the view with the fullscreen_content id from the container and adds a new AshView with
 * more cells burnt. A long press cancels the countdown and restarts this activity. When the
 * countdown ends, the device vibrates, posts a notification and opens QuoteActivity.
 */
package com.melvetra.ash;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewManager;

public class FullscreenActivity extends AppCompatActivity {

    /**
     * Preference key that is set to true by the snackbar action; once set, later taps skip the
     * snackbar.
     */
    public static final String HIDE_SNACK = "hide_snack";
    /**
     * Edge of one cell in pixels, used both for the grid maths here and by AshView for cell
     * bounds.
     */
    final int size = 45;

    // if true, the alternate content view and snackbar position are used
    static final boolean DEMO_MODE = false;
    /**
     * Burn length in milliseconds (300000 is five minutes); with the 1500 ms interval below, that
     * gives about 200 ticks.
     */
    final int time = 300000;
    final int interval = 1500;

    /**
     * Kept in a field so the long-press handler inside the tick callback can reach and cancel it.
     */
    private CountDownTimer mCountdownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        View contentView;
        if (!DEMO_MODE) {
            contentView = findViewById(R.id.fullscreen_content);
        } else {
            contentView = findViewById(R.id.fullscreen_snack);
        }
        final View snackbarContainer;
        if(!DEMO_MODE)
            snackbarContainer = findViewById(R.id.snackbarPosition);
        else
            snackbarContainer = findViewById(R.id.snackbarPosition2);

        contentView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               Display mDisplay = getWindowManager().getDefaultDisplay();
                                               final int displayWidth = mDisplay.getWidth();
                                               final int displayHeight = mDisplay.getHeight();

                                               // Integer division drops leftover pixels; e.g. a
                                               // 1080 by 1920 display gives 24 columns and 42 rows
                                               // (1890 px tall), so n is 1008.
                                               final int columns = displayWidth / size;
                                               final int rows = displayHeight / size;
                                               final int n = columns * rows;


                                               final SharedPreferences sharedPref = getSharedPreferences(
                                                       getString(R.string.preference_file_key), Context.MODE_PRIVATE);

                                               // The default is false, so the message shows until
                                               // the user presses its action.
                                               boolean hideSnack = sharedPref.getBoolean(HIDE_SNACK, false);


                                               if (!hideSnack) {

                                                   Snackbar.make(snackbarContainer, R.string.burn_started, Snackbar.LENGTH_INDEFINITE)
                                                           .setAction("Don't show this message", new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   // commit writes the value at once, so the next tap
                                                                   // already reads true.
                                                                   sharedPref.edit().putBoolean(HIDE_SNACK, true).commit();
                                                               }
                                                           })
                                                           .setActionTextColor(Color.RED)
                                                           .show();
                                               }

                                               mCountdownTimer = new CountDownTimer(time, interval) {
                                                   public void onTick(long t) {

                                                       // number of cells burnt so far, proportional to elapsed time
                                                       int ashed = n - (int) (n * t / time);

                                                       View container;

                                                       container = findViewById(R.id.fullscreen_container);
                                                       // This is registered again on every tick, replacing
                                                       // the previous listener; a long press stops the burn
                                                       // and replaces this activity with a fresh copy.
                                                       container.setOnLongClickListener(new View.OnLongClickListener() {
                                                           @Override
                                                           public boolean onLongClick(View v) {
                                                               mCountdownTimer.cancel();
                                                               Intent i = new Intent(FullscreenActivity.this, FullscreenActivity.class);
                                                               startActivity(i);
                                                               finish();
                                                               return true;
                                                           }
                                                       });
                                                       ((ViewManager) container).removeView(findViewById(R.id.fullscreen_content));

                                                       View newView = new AshView(FullscreenActivity.this, columns, rows, ashed, size, displayWidth, displayHeight);
                                                       // The texture shows through the translucent red
                                                       // cells and fully through the transparent ones.
                                                       newView.setBackground(getResources().getDrawable(R.drawable.background_texture));
                                                       // Reusing the id lets the next tick's removeView
                                                       // find and replace this view.
                                                       newView.setId(R.id.fullscreen_content);
                                                       ((ViewManager) container).addView(newView, newView.getLayoutParams());
                                                   }

                                                   public void onFinish() {
                                                       // Reached only when the countdown runs out without
                                                       // being cancelled by the long press.
                                                       Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                                       // Vibrate for 500 milliseconds
                                                       v.vibrate(500);

                                                       NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                                       Notification notification = new Notification.Builder(FullscreenActivity.this)
                                                               .setSmallIcon(R.drawable.background_texture)
                                                               .setContentTitle("Ash -- I feel good.")
                                                               .setContentText("I knew that I would.").build();
                                                       // A fixed id of 0 means a later burn replaces this
                                                       // notification instead of adding a second one.
                                                       nm.notify(0, notification);

                                                       // This activity is not finished here, so it stays
                                                       // below the quote screen.
                                                       startActivity(new Intent(FullscreenActivity.this, QuoteActivity.class));
                                                   }
                                               }.start();
                                           }
                                       }
        );
    }
}
