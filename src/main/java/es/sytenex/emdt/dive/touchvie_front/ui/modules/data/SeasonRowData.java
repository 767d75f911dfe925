/*
 * Plain data holder for one season entry, built on ImageRowData. It adds a year, a label and a
 * number, all kept as strings, plus a list of MiniCard episodes. Each setter stores the value as
 * given and each getter returns it.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import es.sytenex.emdt.dive.backend.MiniCard;

import java.util.ArrayList;

/**
 * One season of a series strip: its image, year, label, number and episodes.
 */
public class SeasonRowData extends ImageRowData {

    protected String year;
    protected String season;
    /**
     * The season number is held as a String, so no numeric checks or ordering apply here.
     */
    protected String seasonNr;
    /**
     * This stays null until setChapters runs. getChapters returns the same list object that was
     * passed in, so changes to it show up in this row.
     */
    protected ArrayList<MiniCard> chapters;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getSeasonNr() {
        return seasonNr;
    }

    public void setSeasonNr(String seasonNr) {
        this.seasonNr = seasonNr;
    }

    public ArrayList<MiniCard> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<MiniCard> chapters) {
        this.chapters = chapters;
    }
}
