package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing fields breaks reading instances serialized earlier.
 * ChapterDetailsData must also be serializable whenever chapters is non-null.
 */
public class SeasonDetailsData extends RestError implements Serializable {

    private int season_index;
    private int year;
    private String producers;
    private String image;
    /**
     * Stored and returned by reference, not copied. It may be null, and its length is not tied to
     * chapter_nr.
     */
    private ChapterDetailsData[] chapters;
    /**
     * Set separately from chapters and watched_chapter_nr. Nothing here checks that
     * watched_chapter_nr stays within 0..chapter_nr.
     */
    private int chapter_nr;

    private int watched_chapter_nr;

    private int opinion_nr;
    /**
     * Defaults to 0.0 when unset, the same value as a real mean of 0.
     */
    private float mean_score;

    /**
     * Independent of watched_chapter_nr; setting one does not update the other.
     */
    private boolean is_watched;

    /**
     * Getter of the property <tt>season_index</tt>
     * @return  Returns the season_index.
     */
    public int getSeason_index() {
        return season_index;
    }
    /**
     * Setter of the property <tt>season_index</tt>
     * @param season_index  The season number to set.
     */
    public void setSeason_index(int season_index) {
        this.season_index = season_index;
    }
    /**
     * Getter of the property <tt>year</tt>
     * @return  Returns the year.
     */
    public int getYear() {
        return year;
    }
    /**
     * Setter of the property <tt>year</tt>
     * @param year  The year to set.
     */
    public void setYear(int year) {
        this.year = year;
    }
    /**
     * Getter of the property <tt>producers</tt>
     * @return  Returns the producers.
     */
    public String getProducers() {
        return producers;
    }
    /**
     * Setter of the property <tt>producers</tt>
     * @param producers  The producers to set.
     */
    public void setProducers(String producers) {
        this.producers = producers;
    }
    /**
     * Getter of the property <tt>image</tt>
     * @return  Returns the image.
     */
    public String getImage() {
        return image;
    }
    /**
     * Setter of the property <tt>image</tt>
     * @param image  The image to set.
     */
    public void setImage(String image) {
        this.image = image;
    }
    /**
     * Getter of the property <tt>chapters</tt>
     * @return  Returns the chapters.
     */
    public ChapterDetailsData[] getChapters() {
        return chapters;
    }
    /**
     * Setter of the property <tt>chapters</tt>
     * @param chapters  The chapters to set.
     */
    public void setChapters(ChapterDetailsData[] chapters) {
        this.chapters = chapters;
    }
    /**
     * Getter of the property <tt>chapter_nr</tt>
     * @return  Returns the chapter_nr.
     */
    public int getChapter_nr() {
        return chapter_nr;
    }

    /**
     * Getter of the property <tt>watched_chapter_nr</tt>
     * @return  Returns the watched_chapter_nr.
     */
    public int getWatched_chapter_nr() {
        return watched_chapter_nr;
    }
    /**
     * Setter of the property <tt>chapter_nr</tt>
     * @param chapter_nr  The chapter_nr to set.
     */
    public void setChapterNr(int chapter_nr) {
        // The setter is named setChapterNr while the getter is getChapter_nr, so JavaBeans tools
        // see chapterNr and chapter_nr as different properties.
        this.chapter_nr = chapter_nr;
    }
    /**
     * Getter of the property <tt>opinion_nr</tt>
     * @return  Returns the opinion_nr.
     */
    public int getOpinion_nr() {
        return opinion_nr;
    }
    /**
     * Setter of the property <tt>opinion_nr</tt>
     * @param opinion_nr  The opinion_nr to set.
     */
    public void setOpinion_nr(int opinion_nr) {
        this.opinion_nr = opinion_nr;
    }
    /**
     * Getter of the property <tt>mean_score</tt>
     * @return  Returns the mean_score.
     */
    public float getMean_score() {
        return mean_score;
    }
    /**
     * Setter of the property <tt>mean_score</tt>
     * @param mean_score  The mean_score to set.
     */
    public void setMean_score(float mean_score) {
        this.mean_score = mean_score;
    }

    /**
     * Getter of the property <tt>is_watched</tt>
     * @return  Returns the is_watched.
     */
    public boolean is_watched() {
        return is_watched;
    }

    /**
     * Setter of the property <tt>is_watched</tt>
     * @param is_watched  The is_watched to set.
     */
    public void setIs_watched(boolean is_watched) {
        this.is_watched = is_watched;
    }

    /**
     * Setter of the property <tt>watched_chapter_nr</tt>
     * @param watched_chapter_nr  The watched_chapter_nr to set.
     */
    public void setWatchedChapterNr(int watched_chapter_nr) {
        // Same naming split as setChapterNr: this setter pairs with no getWatchedChapterNr.
        this.watched_chapter_nr = watched_chapter_nr;
    }
}
