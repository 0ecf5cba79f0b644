/*
 * Start screen. A spinner lists five category names and writes the chosen position into GlobalVar,
 * where both game screens read it to choose their word array and category title. Two click
 * handlers open the Hot Potato and Time Attack screens after a short sleep on a background thread.
 * Another handler shows the rules in a dialog.
 */
package ixlano.namegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class SplashScreen extends Activity {
    private Spinner selectCategory;
    /**
     * Only the index leaves this screen, so this order must match catStringResourceIds in
     * GlobalVar and the setCategories resource array.
     */
    static private final String[] categories = new String[] {"Movies and TV", "Sports", "Music", "Famous People", "Video Games"};
    private Button hotPotatoButton;
    private Button timeAttackButton;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        hotPotatoButton = findViewById(R.id.hotpotatoButton);
        timeAttackButton = findViewById(R.id.TimeAttachButton);

        selectCategory = findViewById(R.id.Categories);
        // Uses the platform's dropdown item layout to show the plain category strings.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,       android.R.layout.simple_spinner_dropdown_item, categories);
        selectCategory.setAdapter(adapter);
        selectCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Object item = parent.getItemAtPosition(pos);
                GlobalVar g = (GlobalVar) getApplication();
                // Stores only the index; the item's label is just printed.
                g.setCatStringPosition(pos);
                System.out.println(item.toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void startHotPotato(View view) {
        // The activity is started from a background thread after a 20 ms sleep, and the finally
        // block starts it even if the sleep is interrupted.
        Thread timerThread = new Thread(){
            public void run(){
                try{
                    sleep(20);
                } catch(InterruptedException e){
                    e.printStackTrace();
                } finally{
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        };
        timerThread.start();
    }

    /**
     * Same flow as startHotPotato, but it opens the Time Attack screen.
     */
    public void startTimeAttack(View view){
        Thread timerThread = new Thread(){
            public void run(){
                try{
                    sleep(20);
                } catch(InterruptedException e){
                    e.printStackTrace();
                } finally{
                    Intent intent = new Intent(SplashScreen.this, TimeAttack.class);
                    startActivity(intent);
                }
            }
        };
        timerThread.start();
    }

    /**
     * Reads the spinner's current position on demand and stores the same index that the selection
     * listener stores.
     */
    public void selectCategory(View view){
        GlobalVar g = (GlobalVar) getApplication();
        g.setCatStringPosition(selectCategory.getSelectedItemPosition());
        }



    /**
     * Html.fromHtml renders the br and b tags in the game-mode text; the plain rules string
     * contains no markup.
     */
    public void newRulesDialog(View v){
        String basicRules = "The basic rule of the game is to guess the correct phase or name within the given time. " +
                        "Separate into two groups of two people or more. Whichever team member is holding the device " +
                        "must try to get their team to guess the correct displayed word using verbal clues and physical " +
                        "gestures. The clue-giver may not sure a word that rhymes with the word, the first letter of the " +
                        "word, or any part of any word in the clue. ";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rules")
                .setMessage(Html.fromHtml(basicRules+"<br><br><b>Game Mode: Hot Potato</b><br>In hot potato, " +
                        "the device is pass to a member of the other team after a clue is successfully guessed." +
                        " The team not holding the device when the timer runs out receives a point. The first " +
                        "team to 7 points wins. Each team member is allowed to use the skip button once during their turn. <br>" +
                        "<b>You must have sound enabled for this mode.</b><br><br>" +
                        "<b>Game Mode: Time Attack</b><br>In time attack, one team will play each round. The team" +
                        " whose turn it is to play will pass the device between team mates, receiving one point for each " +
                        "correct answer. The first team to reach 22 wins. Teams can only score points during their turn. If " +
                        "the team that started the game first gets to 22 first, the other team is allowed to try to beat their " +
                        "score in the next round."))
                .setCancelable(true)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                   // The ok button only dismisses the dialog, which can also be cancelled because
                   // setCancelable is true.
                   @Override
                    public void onClick(DialogInterface dialog, int which) {}
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
