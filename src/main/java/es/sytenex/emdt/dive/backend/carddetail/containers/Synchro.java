package es.sytenex.emdt.dive.backend.carddetail.containers;

import es.sytenex.emdt.dive.backend.TVGridData;

import java.io.Serializable;
import java.util.List;

/**
 * The list and the grid are stored and returned by reference and never copied, so a caller's
 * changes show through.
 */
public class Synchro implements Serializable {
    /**
     * false when never set, so a missing flag reads as not synchronisable.
     */
    boolean is_synchronizable;
    /**
     * Null when never set; check before iterating.
     */
    List<String> audio_langs;
    TVGridData tv_grid;

    public boolean isSynchronizable() {
        return is_synchronizable;
    }

    public void setIs_synchronizable(boolean is_synchronizable) {
        this.is_synchronizable = is_synchronizable;
    }

    public List<String> getAudioLangs() {
        return audio_langs;
    }

    public void setAudioLangs(List<String> audio_langs) {
        this.audio_langs = audio_langs;
    }

    public TVGridData getTvGrid() {
        return tv_grid;
    }

    public void setTvGrid(TVGridData tv_grid) {
        this.tv_grid = tv_grid;
    }
}
