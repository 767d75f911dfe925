/*
 * Serializable data row that pairs a real item, such as an actor or a real place, with its
 * fictional counterpart; each side has its own label, card id, card type and content flag. It also
 * carries an image, a relation text and an infoVisible flag. The accessors store and return values
 * without checks, so strings and the image start as null and flags as false.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import es.sytenex.emdt.dive.backend.carddetail.Image;

import java.io.Serializable;

/**
 * Row pairing a real item (actor, real place) with its fictional counterpart (character, place in the story).
 */
public class CastLocationRowData implements Serializable {

    /**
     * Serializing a row also requires the held Image to be Serializable; it may be null.
     */
    protected Image image;
    protected String realItem;
    protected String realItemCardId;
    protected String realItemType;
    /**
     * Tells whether the real item's card can be opened; false by default.
     */
    protected boolean realItemHasContent;
    /**
     * The fictional side mirrors the real side field for field.
     */
    protected String fictionalItem;
    protected String fictionalItemCardId;
    protected String fictionalItemType;
    /**
     * Tells whether the fictional item's card can be opened; false by default.
     */
    protected boolean fictionalItemHasContent;
    /**
     * Free text describing how the two items relate.
     */
    protected String relation;
    /**
     * Starts false until setInfoVisible is called.
     */
    protected boolean infoVisible;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getRealItem() {
        return realItem;
    }

    public void setRealItem(String realItem) {
        this.realItem = realItem;
    }

    public String getRealItemCardId() {
        return realItemCardId;
    }

    public void setRealItemCardId(String realItemCardId) {
        this.realItemCardId = realItemCardId;
    }

    public String getRealItemType() {
        return realItemType;
    }

    public void setRealItemType(String realItemType) {
        this.realItemType = realItemType;
    }

    public boolean isRealItemHasContent() {
        return realItemHasContent;
    }

    public void setRealItemHasContent(boolean realItemHasContent) {
        this.realItemHasContent = realItemHasContent;
    }

    public String getFictionalItem() {
        return fictionalItem;
    }

    public void setFictionalItem(String fictionalItem) {
        this.fictionalItem = fictionalItem;
    }

    public String getFictionalItemCardId() {
        return fictionalItemCardId;
    }

    public void setFictionalItemCardId(String fictionalItemCardId) {
        this.fictionalItemCardId = fictionalItemCardId;
    }

    public String getFictionalItemType() {
        return fictionalItemType;
    }

    public void setFictionalItemType(String fictionalItemType) {
        this.fictionalItemType = fictionalItemType;
    }

    public boolean isFictionalItemHasContent() {
        return fictionalItemHasContent;
    }

    public void setFictionalItemHasContent(boolean fictionalItemHasContent) {
        this.fictionalItemHasContent = fictionalItemHasContent;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public boolean isInfoVisible() {
        return infoVisible;
    }

    public void setInfoVisible(boolean infoVisible) {
        this.infoVisible = infoVisible;
    }
}
