/*
 * Runs one conversion from the command line instead of asserting anything, so the printed output,
 * note and toast can be inspected by hand.
 */
package com.telnovia.android.theandroidbaseconverter;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, Android's host here, converts -Dinput from base -Dfrom to base
 * -Dto with the Convert button and prints what the screen shows. Run it with
 * mvn -q test -Dtest=Start -Dfrom=16 -Dto=10 -Dinput=1F.8
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // setup() brings the activity to resumed, as the Convert button would find it on a device.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.from_base)).setText(System.getProperty("from", ""));
        ((TextView) activity.findViewById(R.id.to_base)).setText(System.getProperty("to", ""));
        ((TextView) activity.findViewById(R.id.input)).setText(System.getProperty("input", ""));
        activity.findViewById(R.id.convert).performClick();
        // A property that is not set leaves its field empty, and the conversion then ends in a
        // missing-parameter toast.
        System.out.println("output: " + ((TextView) activity.findViewById(R.id.output)).getText());
        System.out.println("note: " + ((TextView) activity.findViewById(R.id.truncNote)).getText());
        // The line prints "null" when the conversion raised no toast.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
