/*
 * Read-only record of one chapter: episode number, release date, card id and title. All four are
 * kept as strings, so callers parse any numbers or dates themselves.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

public class ChapterData implements Serializable{
    private String episode_number;
    private String release_date;
    private String id_card;
    private String title;

    public String getEpisode_number(){
        return episode_number;
    }

    public String getRelease_date(){
        return release_date;
    }

    public String getId_card(){
        return id_card;
    }

    public String getTitle(){
        return title;
    }
}
