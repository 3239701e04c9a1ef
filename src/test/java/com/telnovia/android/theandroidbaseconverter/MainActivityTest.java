/*
 * Tests MainActivity under Robolectric by typing into the from_base, to_base and input fields,
 * clicking convert, then reading the output and truncNote texts and the latest toast. setUp builds
 * a fresh activity before every test, but the calls inside one test share that activity, so a note
 * or toast left by one click is still there for the next. Other tests check that the help menu
 * item starts Help with the help text, and that the app-indexing client and action follow the
 * activity's visible lifecycle, read back through the stub classes.
 */
package com.telnovia.android.theandroidbaseconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept beside the activity so a test can drive lifecycle steps such as pause and stop.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so everything MainActivity does on start has
        // already happened when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Enters the three fields, clicks Convert and returns the output. */
    private String convert(String from, String to, String input) {
        ((TextView) activity.findViewById(R.id.from_base)).setText(from);
        ((TextView) activity.findViewById(R.id.to_base)).setText(to);
        ((TextView) activity.findViewById(R.id.input)).setText(input);
        // The click runs the listener at once, so the output is ready when the next line reads it.
        activity.findViewById(R.id.convert).performClick();
        return ((TextView) activity.findViewById(R.id.output)).getText().toString();
    }

    private String note() {
        return ((TextView) activity.findViewById(R.id.truncNote)).getText().toString();
    }

    @Test
    public void startsWithFormUnderActionBar() {
        assertTrue(activity.getSupportActionBar().isShowing());
        for (int id : new int[]{R.id.from_base, R.id.to_base, R.id.input, R.id.convert, R.id.output, R.id.truncNote}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void convertsToPositiveBases() {
        // 1F.8 in base 16 is 16 + 15 + 8/16 = 31.5, shown with two fraction digits; the sign
        // carries through in the next case.
        assertEquals("31.50", convert("16", "10", "1F.8"));
        assertEquals("-31.50", convert("16", "10", "-1F.8"));
        // Bases need not be whole: 2.5 written in base 2.5 is one unit of the base, so it reads
        // "10".
        assertEquals("10", convert("10", "2.5", "2.5"));
        // 61 is the largest digit value in base 62, and it is written as "z".
        assertEquals("z", convert("10", "62", "61"));
        assertEquals("", note());
    }

    @Test
    public void convertsToAndFromNegativeBases() {
        // In base -10, "15" means 1 × (-10) + 5 = -5, so no minus sign is needed; the next line
        // reverses that case.
        assertEquals("15", convert("10", "-10", "-5"));
        assertEquals("-5", convert("-10", "10", "15"));
        // A leading minus negates the value of the digits: -(1 × (-10) + 5) = 5.
        assertEquals("5", convert("-10", "10", "-15"));
        // Zero gives an empty output, not "0", and raises no toast, as the next line checks.
        assertEquals("", convert("10", "-2", "0"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marksTruncationAndClearsItsNote() {
        // 0.1 in binary is .000110011…, cut to four places as .0001 with an asterisk; the leading
        // zero is dropped.
        assertEquals(".0001*", convert("10", "2", "0.1"));
        assertTrue(note().startsWith("*The result is truncated"));
        // A later result that is not truncated must clear the note left by the click above.
        assertEquals("31.50", convert("16", "10", "1F.8"));
        assertEquals("", note());
    }

    @Test
    public void toastsInputErrors() {
        // A missing base leaves the output empty and reports the problem only through a toast.
        assertEquals("", convert("16", "", "1F"));
        assertEquals("Invalid or missing parameter", ShadowToast.getTextOfLatestToast());
        // 63 and 1 are both rejected as bases, the first for the input and the second for the
        // output.
        convert("63", "10", "1");
        assertEquals("Input base is out of range", ShadowToast.getTextOfLatestToast());
        convert("10", "1", "1");
        assertEquals("Output base is out of range", ShadowToast.getTextOfLatestToast());
        convert("10", "2", "1$");
        assertEquals("Invalid character(s) in original number", ShadowToast.getTextOfLatestToast());
        // The digit 2 is invalid in base 2, so the output stays empty even though the output base
        // is valid.
        assertEquals("", convert("2", "-10", "12"));
        assertEquals("Invalid digit(s) in original number", ShadowToast.getTextOfLatestToast());
        // A lone minus sign is rejected as a parameter, not read as a negative base.
        convert("-", "10", "1");
        assertEquals("Invalid or missing parameter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpItemOpensHelp() {
        // A bare MenuBuilder lets the test fill the activity's menu and trigger an item without
        // showing an action bar.
        final MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.help, 0);
        // Robolectric records the started intent without launching anything, so Help is built from
        // that intent below.
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Help.class.getName(), intent.getComponent().getClassName());

        final Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
        // The help text sits in the first child of a ViewGroup, which is itself the first child of
        // the content view.
        final ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void indexesMainPageWhileVisible() throws Exception {
        // client is private, so reflection is the only way to reach it.
        final Field field = MainActivity.class.getDeclaredField("client");
        field.setAccessible(true);
        final GoogleApiClient client = (GoogleApiClient) field.get(activity);
        // current() exists only in the App Indexing stub and reports the action most recently
        // started and not yet ended.
        final Action action = AppIndex.AppIndexApi.current();
        assertTrue(client.isConnected());
        assertEquals("http://schema.org/ViewAction", action.type);
        assertEquals("Main Page", action.object.name);

        // After pause and stop, the indexed action must be gone and the client disconnected.
        controller.pause().stop();
        assertNull(AppIndex.AppIndexApi.current());
        assertFalse(client.isConnected());
    }
}
