/*
 * Runs the Time Attack game screen, built like the Hot Potato screen. The Start button's label
 * switches between starting, pausing and resuming a 71-second countdown and its sound. The
 * next-word handler deals shuffled words from the chosen category, and the score handlers count
 * each team toward a win. Unlike Hot Potato, the countdown shows whole seconds remaining rather
 * than minutes and seconds, and a team must count up to 22 before the next tap wins. Team names
 * and the category position are read from GlobalVar.
 */
package ixlano.namegame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TimeAttack extends ActionBarActivity {
    private static final Random rgenerator = new Random();
    private TextView InputName;
    private TextView Team1TextView;
    private TextView Team2TextView;
    private TextView team1Name;
    private TextView team2Name;
    private TextView mTextField;
    private Button StartButton;
    private Button NextButton;
    private String words[];
    /**
     * Starts at 0 by Java default, so the first next-word tap loads and shuffles the word array.
     */
    private int counter;
    /**
     * Holds the next value to display; the label always shows one less.
     */
    private int team1Score = 1;
    private int team2Score = 1;
    private MediaPlayer mp;
    private CountDownTimer timer;
    /**
     * Last remaining time from onTick; a resume restarts the countdown from it.
     */
    private long milliLeft;

    private long sec;
    private long min;
    GlobalVar g = (GlobalVar) getApplication();



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeattack);


        GlobalVar g = (GlobalVar) getApplication();
        InputName = (TextView)findViewById(R.id.InputName);
        String[] categoryNames = getResources().getStringArray(R.array.setCategories);
        // Before any word is drawn, the word area shows the selected category's name from
        // setCategories.
        InputName.setText(categoryNames[g.getCatStringPosition()]);
        // A team name is copied only if its dialog was confirmed earlier; otherwise the layout
        // text stays.
        if ( g.getTeam1() != null) {
            team1Name = (TextView)findViewById(R.id.team1Name);
            team1Name.setText(g.getTeam1().getText());
        }else{
            team1Name = (TextView)findViewById(R.id.team1Name);}


        if ( g.getTeam2() != null) {
            team2Name = (TextView)findViewById(R.id.team2Name);
            team2Name.setText(g.getTeam2().getText());
        }else{team2Name = (TextView)findViewById(R.id.team2Name);}



        mTextField = (TextView) findViewById(R.id.mTextField);
        Team1TextView = (TextView) findViewById(R.id.team1);
        Team2TextView = (TextView)findViewById(R.id.team2);
        NextButton = (Button)findViewById(R.id.NextButton);
        StartButton = (Button)findViewById(R.id.StartButton);
        // One player serves every round and is released only in onDestroy.
        mp = MediaPlayer.create(this, R.raw.timer1);

        StartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The label doubles as the round state, so these strings must match every setText
                // on StartButton in this class.
                if(StartButton.getText().equals("Start")){
                    mp.start();
                    NextButton.setClickable(true);
                    Log.i("Started", StartButton.getText().toString());
                    StartButton.setText("Pause");
                    // With 71000 ms the first tick shows "seconds remaining: 70", because 70999 /
                    // 1000 truncates to 70.
                    timerStart(71000);
                }else if(StartButton.getText().equals("Pause")) {
                    mp.pause();
                    Log.i("Paused", StartButton.getText().toString());
                    StartButton.setText("Resume");
                    timerPause();
                }else if(StartButton.getText().equals("Resume")) {
                    mp.start();
                    StartButton.setText("Pause");
                    timerResume();
                }
            }
        });



    }



    /**
     * Replaces the timer field each call, so a running timer must be cancelled before this is
     * called again.
     */
    public void timerStart(long timeLengthMilli) {
        timer = new CountDownTimer(timeLengthMilli, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division drops the fraction, so 65400 ms shows as 65.
                mTextField.setText("seconds remaining: " + millisUntilFinished / 1000);
                milliLeft = millisUntilFinished;
                min = (millisUntilFinished / (60 * 1000));
                // min and sec are not displayed here; they feed only the log lines, including
                // those in timerResume.
                sec = (millisUntilFinished / 1000) - (min * 60);
                Log.i("seconds", Long.toString(sec));
            }

            @Override
            public void onFinish() {
                // At zero the next-word button stops responding and Start returns, ready for a new
                // 71-second round.
                mTextField.setText("STOP!");
                NextButton.setClickable(false);
                StartButton.setText("Start");
            }
        };
        timer.start();
    }

    /**
     * Only the Pause branch calls this, and that branch is reachable only after Start has created
     * the timer.
     */
    public void timerPause(){timer.cancel();
    }
    private void timerResume(){
        Log.i("min", Long.toString(min));
        Log.i("Sec", Long.toString(sec));
        // The new timer runs for milliLeft, for example 40000 ms if the last tick before pausing
        // reported 40 seconds.
        timerStart(milliLeft);
    }


    /**
     * This loads and shuffles the category array when counter is 0, then takes the entry at
     * counter, so each pass shows every word once.
     */
    public void randomText(View view){
        GlobalVar g = (GlobalVar) getApplication();
        int[] catStringResourceIds = g.getCatStringResourceIds();
        if (counter == 0) {
            // The category is read only when counter is 0, so a new selection applies after the
            // current pass ends.
            words = getResources().getStringArray(catStringResourceIds[g.getCatStringPosition()]);
            // The list from Arrays.asList is backed by words and has a fixed size, so the
            // shuffle reorders the array itself.
            Collections.shuffle(Arrays.asList(words));
        }
        List<String> wordList = Arrays.asList(words);
        InputName.setText(wordList.get(counter));
        // For a 5-word array, counter runs 0 to 4 and then returns to 0, which triggers a
        // reshuffle on the next tap.
        if (counter<words.length-1) {
            counter ++;
        } else {
            counter = 0;
        }if (counter < 0){ wordList.remove(counter-1);
        }
    }




    /**
     * Scores start at 1 and go back to 1 after a win or reset, so taps show 1 to 22 and the 23rd
     * tap declares the win.
     */
    public void addTeam1(View view){
        if(team1Score<23) {
            // Post-increment shows the old value, so the label lags the field by one.
            String s = String.valueOf(team1Score++);
            Team1TextView.setText(s);
        }else{
            // A win replaces the word with the winner's name and resets both teams.
            InputName.setText(team1Name.getText()+" Wins!");
            if(timer!=null){ timer.cancel();
            }NextButton.setClickable(false);
            StartButton.setText("Start");
            team1Score =1;
            team2Score =1;
            String s = "0";
            Team1TextView.setText(s);
            Team2TextView.setText(s);
            if(mp != null) {
                mp.seekTo(0);
                mp.pause();
            }
        }
    }


    /**
     * Mirrors addTeam1, with the same limit of 23 and the same reset of both teams.
     */
    public  void addTeam2(View view){
        if(team2Score<23) {
            String s = String.valueOf(team2Score++);
            Team2TextView.setText(s);
        }else {
            InputName.setText(team2Name.getText() + " Wins!");
            if(timer!=null){ timer.cancel();
            }
            NextButton.setClickable(false);
            StartButton.setText("Start");
            team1Score =1;
            team2Score = 1;
            String s = "0";
            Team1TextView.setText(s);
            Team2TextView.setText(s);
            if(mp != null) {
                mp.seekTo(0);
                mp.pause();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Stops the sound before the screen closes; release happens in onDestroy.
        if (mp!= null){
            mp.stop();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The round's timer and the sound end with the screen.
        if(timer!=null){ timer.cancel();
        }
        if (mp!= null){
            // Release ends the player for good, so it comes last, after nothing else will use mp.
            mp.release();
        }
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id){
            case R.id.action_team1:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Set the name for Team 1");
                // The EditText is kept in GlobalVar so the name is still there when either game
                // screen is created again.
                final EditText input = new EditText(this);
                alert.setView(input);
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        GlobalVar g = (GlobalVar) getApplication();
                        g.setTeam1(input);
                        team1Name.setText(input.getText());
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });
                alert.show();
                break;

            case R.id.action_team2:
                // Same flow as the Team 1 dialog, writing to the second team's slot and label.
                AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
                alert2.setTitle("Set the name for Team 2");
                final EditText input2 = new EditText(this);
                alert2.setView(input2);
                alert2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        GlobalVar g = (GlobalVar) getApplication();
                        g.setTeam2(input2);
                        team2Name.setText(input2.getText());
                    }
                });

                alert2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });
                alert2.show();
                break;

            // This menu item resets the game: both scores show 0, the category name shows again,
            // and the running round stops.
            case R.id.action_settings:
                // The counters return to 1 while the labels show 0, so the next tap shows 1.
                team1Score = 1;
                team2Score = 1;
                String s = "0";

                GlobalVar g = (GlobalVar) getApplication();
                String[] categoryNames = getResources().getStringArray(R.array.setCategories);
                InputName.setText(categoryNames[g.getCatStringPosition()]);

                Team1TextView.setText(s);
                Team2TextView.setText(s);

                if(timer!=null){ timer.cancel();
                }
                NextButton.setClickable(false);
                StartButton.setText("Start");


                // The sound is rewound and paused, so the next Start plays it from the beginning.
                if(mp != null) {
                    mp.seekTo(0);
                    mp.pause();
                }

                break;

            default:
                break;
        }

        // Every case breaks to here, so the superclass supplies the return value for all items.
        return super.onOptionsItemSelected(item);
    }
}
