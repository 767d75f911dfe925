/*
 * Groups award entries under one title, split into winner and nominee arrays of AwardsData, each a
 * title and value pair. AwardsData is a non-static inner class, so each instance is bound to an
 * enclosing ContainerAwards.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

public class ContainerAwards implements Serializable {
    String title;
    AwardsData [] winner;
    AwardsData [] nominee;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored array itself, so changes made through it show in this object.
     */
    public AwardsData[] getWinner() {
        return winner;
    }

    public void setWinner(AwardsData[] winner) {
        this.winner = winner;
    }

    public AwardsData[] getNominee() {
        return nominee;
    }

    public void setNominee(AwardsData[] nominee) {
        this.nominee = nominee;
    }

    public class AwardsData implements Serializable {
        String title;
        String value;

        public String getTitle(){
            return title;
        }

        public String getValue(){
            return value;
        }
    }
}
