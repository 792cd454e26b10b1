package com.melvetra.ash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The screen the burn ends on: it shows the quote.
 */
public class QuoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
    }
}
