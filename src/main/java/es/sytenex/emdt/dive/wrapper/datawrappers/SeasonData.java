package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

/**
 * La clase <code>SeasonData</code> contiene los datos de una temporada de una serie TV
 *
 * @see java.io.Serializable
 * @see RestError
 */
public class SeasonData extends RestError implements Serializable {

    /**
     * No serialVersionUID is declared, so changing these fields breaks reading instances
     * serialized earlier.
     */
    private int season_index;
    private int chapter_nr;
    /**
     * Set independently of chapter_nr; nothing here keeps it at or below that count.
     */
    private int watched_chapter_nr;

    /**
     * Retorna el número de temporada
     *
     * @return int
     */
    public int getSeasonIndex() {
        // The getter name differs from setSeason_index, so JavaBeans tools see seasonIndex and
        // season_index as separate properties.
        return season_index;
    }
    /**
     * Retorna el número de capítulos de la temporada
     *
     * @return int
     */
    public int getChapterNumber() {
        // Likewise, getChapterNumber and setChapter_nr do not pair as one property.
        return chapter_nr;
    }

    /**
     * Retorna el número del último capítulo visto de la temporada
     *
     * @return int
     */
    public int getWatched_chapter_nr() {
        return watched_chapter_nr;
    }

    /**
     * Establece el número del último capítulo visto de la temporada
     * @param watched_chapter_nr entero con el número del último capítulo visto de la temporada
     *
     */
    public void setWatched_chapter_nr(int watched_chapter_nr) {
        this.watched_chapter_nr = watched_chapter_nr;
    }

    /**
     * Establece el número de la temporada
     *
     * @param season_index entero con el número de la temporada
     *
     */
    public void setSeason_index(int season_index) {
        this.season_index = season_index;
    }

    /**
     * Establece el número de capítulos de la temporada
     *
     * @param chapter_nr entero con el número de capítulos la temporada
     *
     */
    public void setChapter_nr(int chapter_nr) {
        this.chapter_nr = chapter_nr;
    }
}
