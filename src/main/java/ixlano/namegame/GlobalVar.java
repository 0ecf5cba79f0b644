/*
 * Holds state that the app's screens share for the life of the process: the category position
 * picked on the splash screen and the team-name edit fields confirmed in either game screen's
 * menu. The game screens use the position twice, once into catStringResourceIds to get the word
 * array and once into the category-name array they display.
 */
package ixlano.namegame;

import android.app.Application;
import android.widget.EditText;

public class GlobalVar extends Application {

    /**
     * Stores the dialog's EditText itself rather than its text; each game screen calls getText()
     * when it is created.
     */
    private EditText team1;
    private EditText team2;
    /**
     * Entry i must be the word array for spinner position i, so this order has to match
     * SplashScreen's category list.
     */
    private int[] catStringResourceIds = {R.array.MoviesTv, R.array.Sports, R.array.Music, R.array.FamousPeople, R.array.VideoGames};
    /**
     * Defaults to 0, so the first category is used until a position is stored.
     */
    private int catStringPosition;






    public int getCatStringPosition() {
        return catStringPosition;
    }


    public void setCatStringPosition(int catStringPosition) {
        this.catStringPosition = catStringPosition;
    }


    public int[] getCatStringResourceIds() {
        return catStringResourceIds;
    }

    public void setCatStringResourceIds(int[] catStringResourceIds) {
        this.catStringResourceIds = catStringResourceIds;
    }


    public EditText getTeam2() {
        return team2;
    }

    public void setTeam2(EditText team2) {
        this.team2 = team2;
    }

    public EditText getTeam1() {
        return team1;
    }

    public void setTeam1(EditText team1) {
        this.team1 = team1;
    }
}
