/*
 * One season entry. Each getter returns the stored value or reference unchanged.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.Image;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One season of a serie with its chapters as mini cards.
 */
public class SeasonsData implements Serializable {
    /**
     * season_index is a primitive int and reads 0 when unset.
     */
    int season_index;
    /**
     * year is a String here, unlike the int year in CatalogData.
     */
    String year;
    Image image;
    /**
     * chapters is returned as the live list, so a caller's edits change this season.
     */
    ArrayList<MiniCard> chapters;

    public int getSeasonIndex() {
        return season_index;
    }

    public String getYear() {
        return year;
    }

    public Image getImage() {
        return image;
    }

    public ArrayList<MiniCard> getChapters() {
        return chapters;
    }
}
