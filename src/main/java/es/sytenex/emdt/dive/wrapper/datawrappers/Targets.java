/*
 * Plain holder of six private strings, namely card id, opinion id, title, image, serie id and
 * serie title, with getters only. With no setters and no explicit constructor, the fields can be
 * set only by reflection.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

public class Targets {

    private String card_id;
    private String opinion_id;
    private String title;
    private String image;
    private String serie_id;
    private String serie_title;

    public String getCardId() {
        return card_id;
    }

    public String getOpinionId() {
        return opinion_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSerieId() {
        return serie_id;
    }

    public String getSerieTitle() {
        return serie_title;
    }
}
