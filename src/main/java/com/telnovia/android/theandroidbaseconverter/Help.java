/*
 * Shows the activity_help layout and nothing else, reading no extras and keeping no state; the
 * main screen's help menu item opens it.
 */
package com.telnovia.android.theandroidbaseconverter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The help screen, opened from the main menu, explains bases, digits, sign, point and truncation.
 */
public class Help extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
