/*
 * Robolectric tests for the two game screens that SplashScreen's mode buttons start, driven by
 * taps, menu picks, dialogs and virtual time on the main looper. Each test opens a screen through
 * open, which launches the splash screen, picks a category on its spinner and builds whichever
 * activity the button started, with that button's intent. Helpers read view text, tap views
 * several times, move the looper's clock on, read the screen's private "mp" media player by
 * reflection, and answer the newest team-name dialog. Before each test, registerSound registers
 * the timer sound with ShadowMediaPlayer so the screens' player has media to play.
 */
package ixlano.namegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 6 to 13 of both game screens, opened the way SplashScreen's buttons open them. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    private static final int HOT_POTATO = R.id.hotpotatoButton;
    private static final int TIME_ATTACK = R.id.TimeAttachButton;
    /**
     * Loops over MODES run the same checks on both screens, and the index m also picks per-mode
     * expectations, such as the timer texts in shown or the category in the word test.
     */
    private static final int[] MODES = {HOT_POTATO, TIME_ATTACK};

    @Before
    public void registerSound() {
        // ShadowMediaPlayer looks up each data source in what was registered, so this URI has to
        // match the source the screen's player is given.
        String sound = "android.resource://ixlano.namegame/" + R.raw.timer1;
        // MediaInfo takes the duration in milliseconds (71000) and a preparation delay of 0, so
        // preparing finishes without any clock time passing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(71000, 0));
    }

    private static Activity open(int mode, int category) throws Exception {
        Activity splash = SplashScreenTest.launch();
        ((Spinner) splash.findViewById(R.id.Categories)).setSelection(category);
        // Lets the spinner's selection listener run, so the chosen category is stored before the
        // mode button reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // started waits because the mode button's work runs on its own thread.
        Intent intent = SplashScreenTest.started(splash, mode);
        // Building from the intent's class name tests whichever screen the splash screen actually
        // chose, with the extras it put on the intent.
        return SplashScreenTest.build(intent.getComponent().getClassName(), intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    private static void idle(int seconds) {
        // Moves the main looper's fake clock on and runs every message and timer tick that falls
        // due in that span; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static MediaPlayer sound(Activity activity) throws Exception {
        // Runs pending main-thread work first, so the player and its state are read after queued
        // callbacks have run.
        idle(0);
        // getDeclaredField finds only fields declared on the activity's own class and throws
        // NoSuchFieldException when there is no "mp".
        Field mp = activity.getClass().getDeclaredField("mp");
        mp.setAccessible(true);
        return (MediaPlayer) mp.get(activity);
    }

    private static ShadowMediaPlayer.State state(Activity activity) throws Exception {
        // The shadow's state tells PAUSED apart from STOPPED, which isPlaying alone cannot.
        return ((ShadowMediaPlayer) Shadow.extract(sound(activity))).getState();
    }

    /** Types a name into the latest team-name dialog and presses one of its buttons. */
    private static void answer(String name, int button) {
        // Takes the most recent dialog shown, so each menu pick must come right before its answer.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(button).performClick();
        // Lets work that the button's click posts run before the caller checks the screen.
        idle(0);
    }

    /** Picks an item of the real options menu that menu_main inflates. */
    private static void menu(Activity activity, int item) {
        // The PopupMenu only supplies a real empty Menu; onCreateOptionsMenu fills it so findItem
        // can find the items.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.InputName)).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(item));
    }

    @Test
    public void roundOpensOnChosenCategoryWithDefaultNames() throws Exception {
        Activity hotPotato = open(HOT_POTATO, 1);
        // Category index 1 is "Sports" in the spinner's order, and a new round shows the category
        // name as its word.
        assertEquals("Sports", text(hotPotato, R.id.InputName));
        assertEquals("Team 1", text(hotPotato, R.id.team1Name));
        assertEquals("Team 2", text(hotPotato, R.id.team2Name));
        assertEquals("Video Games", text(open(TIME_ATTACK, 4), R.id.InputName));
    }

    @Test
    public void startPauseResumeAndStopWithSound() throws Exception {
        // Expected timer text per mode. Hot Potato shows minutes:seconds without padding and Time
        // Attack shows seconds. One second after Start shows 70, and one second after the resume
        // shows 69.
        String[][] shown = {{"1:10", "1:9"}, {"seconds remaining: 70", "seconds remaining: 69"}};
        for (int m = 0; m < MODES.length; m++) {
            Activity game = open(MODES[m], 0);
            assertEquals("Start", text(game, R.id.StartButton));
            click(game, R.id.StartButton, 1);
            assertTrue(sound(game).isPlaying());
            assertTrue(game.findViewById(R.id.NextButton).isClickable());
            assertEquals("Pause", text(game, R.id.StartButton));
            idle(1);
            assertEquals(shown[m][0], text(game, R.id.mTextField));

            click(game, R.id.StartButton, 1);
            assertEquals("Resume", text(game, R.id.StartButton));
            assertEquals(ShadowMediaPlayer.State.PAUSED, state(game));
            // Five paused seconds must leave the text at 70, which shows that pausing stops the
            // countdown.
            idle(5);
            assertEquals(shown[m][0], text(game, R.id.mTextField));

            click(game, R.id.StartButton, 1);
            assertEquals("Pause", text(game, R.id.StartButton));
            assertTrue(sound(game).isPlaying());
            idle(1);
            assertEquals(shown[m][1], text(game, R.id.mTextField));

            // Seventy seconds is more than the 69 left, so the countdown reaches its end.
            idle(70);
            assertEquals("STOP!", text(game, R.id.mTextField));
            assertFalse(game.findViewById(R.id.NextButton).isClickable());
            assertEquals("Start", text(game, R.id.StartButton));
        }
    }

    @Test
    public void nextShowsWordsOfTheCategoryAndWrapsAfterTheLast() throws Exception {
        for (int m = 0; m < MODES.length; m++) {
            // Category 2 + m gives Music for Hot Potato and Famous People for Time Attack, and the
            // word each mode checks is taken from that list.
            Activity game = open(MODES[m], 2 + m);
            GlobalVar g = (GlobalVar) game.getApplication();
            List<String> words = Arrays.asList(game.getResources().getStringArray(g.getCatStringResourceIds()[2 + m]));
            assertEquals(50, words.size());
            assertTrue(words.contains(new String[] {"Guitar", "Albert Einstein"}[m]));
            // 51 taps is one more than the 50 words, so the last tap must wrap round and still
            // show a word from the list.
            for (int i = 0; i < 51; i++) {
                click(game, R.id.NextButton, 1);
                assertTrue(words.contains(text(game, R.id.InputName)));
            }
        }
    }

    @Test
    public void scoresCountUpAndTheTapAfterTheLimitWins() throws Exception {
        Activity hotPotato = open(HOT_POTATO, 0);
        // Hot Potato's limit is 10: ten taps count to 10, and the eleventh declares the winner and
        // sets both scores back to 0.
        click(hotPotato, R.id.team2, 10);
        assertEquals("10", text(hotPotato, R.id.team2));
        click(hotPotato, R.id.team2, 1);
        assertEquals("Team 2 Wins!", text(hotPotato, R.id.InputName));
        assertEquals("0", text(hotPotato, R.id.team1));
        assertEquals("0", text(hotPotato, R.id.team2));
        click(hotPotato, R.id.team1, 1);
        assertEquals("1", text(hotPotato, R.id.team1));

        Activity timeAttack = open(TIME_ATTACK, 0);
        click(timeAttack, R.id.StartButton, 1);
        idle(3);
        // Time Attack's limit is 22. The winning tap also ends the running round: the label is
        // back to Start, Next is disabled and the sound is rewound and stopped.
        click(timeAttack, R.id.team1, 22);
        assertEquals("22", text(timeAttack, R.id.team1));
        click(timeAttack, R.id.team1, 1);
        assertEquals("Team 1 Wins!", text(timeAttack, R.id.InputName));
        assertEquals("Start", text(timeAttack, R.id.StartButton));
        assertFalse(timeAttack.findViewById(R.id.NextButton).isClickable());
        assertEquals(0, sound(timeAttack).getCurrentPosition());
        assertFalse(sound(timeAttack).isPlaying());
        String stopped = text(timeAttack, R.id.mTextField);
        // The timer text must stay frozen, which shows the win also cancels the countdown.
        idle(5);
        assertEquals(stopped, text(timeAttack, R.id.mTextField));
        click(timeAttack, R.id.team2, 1);
        assertEquals("1", text(timeAttack, R.id.team2));
    }

    @Test
    public void teamNamesFromTheMenuShowOnBothScreens() throws Exception {
        Activity hotPotato = open(HOT_POTATO, 0);
        menu(hotPotato, R.id.action_team1);
        answer("Reds", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Reds", text(hotPotato, R.id.team1Name));

        Activity timeAttack = open(TIME_ATTACK, 0);
        // The name set on Hot Potato appears on a newly opened Time Attack, so team names outlive
        // the screen they were set on.
        assertEquals("Reds", text(timeAttack, R.id.team1Name));
        menu(timeAttack, R.id.action_team2);
        // The negative button drops the typed name, and the default stays.
        answer("Blues", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Team 2", text(timeAttack, R.id.team2Name));
        menu(timeAttack, R.id.action_team2);
        answer("Blues", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Blues", text(open(HOT_POTATO, 0), R.id.team2Name));
    }

    @Test
    public void resetClearsTheRound() throws Exception {
        for (int mode : MODES) {
            Activity game = open(mode, 3);
            // Resets a screen with no round started first, so reset must also work before any
            // round.
            menu(game, R.id.action_settings);
            click(game, R.id.team1, 3);
            assertEquals("3", text(game, R.id.team1));
            click(game, R.id.StartButton, 1);
            click(game, R.id.NextButton, 1);
            idle(2);
            menu(game, R.id.action_settings);
            assertEquals("0", text(game, R.id.team1));
            assertEquals("0", text(game, R.id.team2));
            // Category 3 is Famous People, and reset brings that word back in place of the one
            // Next showed.
            assertEquals("Famous People", text(game, R.id.InputName));
            assertEquals("Start", text(game, R.id.StartButton));
            assertFalse(game.findViewById(R.id.NextButton).isClickable());
            assertEquals(0, sound(game).getCurrentPosition());
            assertFalse(sound(game).isPlaying());
        }
        for (int mode : MODES) {
            Activity game = open(mode, 0);
            click(game, R.id.StartButton, 1);
            // After 30 seconds the old countdown has 40 left. If reset failed to cancel it, it
            // would end during the next 45 seconds and turn the label back to Start.
            idle(30);
            menu(game, R.id.action_settings);
            click(game, R.id.StartButton, 1);
            idle(45);
            assertEquals("Pause", text(game, R.id.StartButton));
        }
    }

    @Test
    public void backStopsTheSoundAndLeaves() throws Exception {
        for (int mode : MODES) {
            Activity game = open(mode, 0);
            click(game, R.id.StartButton, 1);
            // Back is pressed while the round and its sound are running.
            game.onBackPressed();
            assertEquals(ShadowMediaPlayer.State.STOPPED, state(game));
            assertTrue(game.isFinishing());
        }
    }

    @Test
    public void fortySecondRound() throws Exception {
        Activity hotPotato = open(HOT_POTATO, 0);
        // startGameButton starts a 40-second Hot Potato round, with Start disabled until it ends.
        click(hotPotato, R.id.startGameButton, 1);
        assertTrue(hotPotato.findViewById(R.id.NextButton).isClickable());
        assertFalse(hotPotato.findViewById(R.id.StartButton).isClickable());
        idle(1);
        assertEquals("seconds remaining: 39", text(hotPotato, R.id.mTextField));
        idle(40);
        assertEquals("STOP!", text(hotPotato, R.id.mTextField));
        assertFalse(hotPotato.findViewById(R.id.NextButton).isClickable());
        assertTrue(hotPotato.findViewById(R.id.StartButton).isClickable());
    }
}
