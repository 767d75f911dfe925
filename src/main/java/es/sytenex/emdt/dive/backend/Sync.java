package es.sytenex.emdt.dive.backend;

/**
 * Arrays are stored and returned by reference and never copied, so a caller's changes show
 * through.
 */
public class Sync {
    boolean is_synchronizable;
    String[] audio_langs;
    TVGridData[] tv_grid;

    /**
     * The getter keeps the field's snake_case name, unlike the camelCase accessors below.
     */
    public boolean is_synchronizable() {
        return is_synchronizable;
    }

    public void setIs_synchronizable(boolean is_synchronizable) {
        this.is_synchronizable = is_synchronizable;
    }

    public String[] getAudioLangs() {
        return audio_langs;
    }

    public void setAudioLangs(String[] audio_langs) {
        this.audio_langs = audio_langs;
    }

    public TVGridData[] getTvGrid() {
        return tv_grid;
    }

    public void setTvGrid(TVGridData[] tv_grid) {
        this.tv_grid = tv_grid;
    }
}
