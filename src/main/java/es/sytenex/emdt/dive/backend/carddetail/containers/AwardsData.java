/*
 * Describes one awards entry: a title plus separate Price lists for nominees and winners. It is a
 * Serializable bean whose getters return the stored lists directly.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import java.io.Serializable;
import java.util.ArrayList;

public class AwardsData implements Serializable {
    String title;
    /**
     * Either list stays null when it is never set.
     */
    ArrayList<Price> nominee;
    ArrayList<Price> winner;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Price> getNominee() {
        return nominee;
    }

    public void setNominee(ArrayList<Price> nominee) {
        this.nominee = nominee;
    }

    public ArrayList<Price> getWinner() {
        return winner;
    }

    public void setWinner(ArrayList<Price> winner) {
        this.winner = winner;
    }
}
