/*
 * Robolectric tests for the launcher screen, plus static helpers that GameScreensTest reuses.
 * launch resolves and builds the manifest's launcher activity, build creates any activity from its
 * class name, and started clicks a button and polls for the intent it starts. The tests check the
 * five category names, that the spinner and the select button store the position in GlobalVar, the
 * rules dialog's bold headings and closing, and which screen each mode button opens.
 */
package ixlano.namegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Launches the activity that the manifest names as the launcher, as a phone's home screen does. */
    static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving MAIN/LAUNCHER within this package tests the manifest wiring itself rather than
        // naming SplashScreen directly.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return build(launcher.activityInfo.name, intent);
    }

    /** Creates, starts and shows the named activity with the intent that opens it. */
    static Activity build(String name, Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(name);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views can be found and clicked.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a button whose work runs on its own thread, and waits for the activity it starts. */
    static Intent started(Activity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        // Polls up to 200 times at 10 ms, about two seconds, because the click's work finishes on
        // another thread.
        for (int i = 0; i < 200; i++) {
            // getNextStartedActivity removes the intent it returns, so each start is seen only
            // once.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }

    @Test
    public void startShowsCategoriesAndModes() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashScreen);
        assertTrue(splash.getApplication() instanceof GlobalVar);
        Spinner categories = splash.findViewById(R.id.Categories);
        String[] names = {"Movies and TV", "Sports", "Music", "Famous People", "Video Games"};
        assertEquals(names.length, categories.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], categories.getItemAtPosition(i));
        }
        assertTrue(splash.findViewById(R.id.hotpotatoButton).isShown());
        assertTrue(splash.findViewById(R.id.TimeAttachButton).isShown());
    }

    @Test
    public void spinnerAndSelectButtonStoreTheCategory() throws Exception {
        Activity splash = launch();
        GlobalVar g = (GlobalVar) splash.getApplication();
        Spinner categories = splash.findViewById(R.id.Categories);
        categories.setSelection(3);
        // Runs the layout pass after which the selection listener reports position 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, g.getCatStringPosition());

        // The listener reports only after the next layout: the select button stores it at once.
        categories.setSelection(1);
        // setSelection(1) has not reached the listener yet, so position 1 here comes from the
        // select button.
        splash.findViewById(R.id.selectButton).performClick();
        assertEquals(1, g.getCatStringPosition());
    }

    @Test
    public void rulesDialogShowsBoldModeHeadingsAndCloses() throws Exception {
        launch().findViewById(R.id.rulesButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals("Rules", shown.getTitle().toString());
        Spanned message = (Spanned) shown.getMessage();
        String text = message.toString();
        assertTrue(text.startsWith("The basic rule of the game"));
        int heading = text.indexOf("Game Mode: Time Attack");
        StyleSpan[] bold = message.getSpans(heading, heading + 1, StyleSpan.class);
        // bold[0] throws when no StyleSpan covers the heading's first character, so a missing bold
        // style also fails here.
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // No style span at position 0, so the opening rule text is plain.
        assertEquals(0, message.getSpans(0, 1, StyleSpan.class).length);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dismissal the click posts run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void modeButtonsOpenTheirScreens() throws Exception {
        Activity splash = launch();
        assertEquals(MainActivity.class.getName(),
                started(splash, R.id.hotpotatoButton).getComponent().getClassName());
        assertEquals(TimeAttack.class.getName(),
                started(splash, R.id.TimeAttachButton).getComponent().getClassName());
    }
}
