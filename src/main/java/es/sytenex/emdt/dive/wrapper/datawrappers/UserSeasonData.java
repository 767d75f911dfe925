/*
 * Holds a season's chapter array, watched-chapter count and index; with no accessors, only the
 * class itself or reflection reads them.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

public class UserSeasonData implements Serializable {
    private int[] chapters;
    private int watched_chapters;
    private int season_index;

    public UserSeasonData() {
    }
}
