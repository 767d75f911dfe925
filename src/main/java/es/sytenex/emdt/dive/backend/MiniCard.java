/*
 * Plain holder for one card summary. Each field is a package-private slot read through a getter,
 * and only some fields also have a setter that client code can use to fill or replace them.
 * Nothing is validated or derived. Every getter returns the stored value or reference as it is, so
 * arrays and nested objects are shared with the caller, not copied.
 */
package es.sytenex.emdt.dive.backend;

import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.Image;
import es.sytenex.emdt.dive.backend.carddetail.User;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * The summary of a card as the server sends it in lists. info and relations only come when they
 * are asked for, and only Jackson can read them.
 */
public class MiniCard extends RestError {
    /**
     * card_id, type and title all have setters, so client code can build or relabel a card without
     * going through deserialization.
     */
    String card_id;
    String type;
    String title;
    String subtitle;
    Image image;
    /**
     * has_content is a primitive boolean, so it reads false when it was never set.
     */
    boolean has_content;
    User user;
    /**
     * products, info and relations are arrays whose entries may be null, which is why the lookups
     * in CardDetail skip null entries.
     */
    ProductData[] products;
    Container[] info;
    Relation[] relations;
    /**
     * paginate_key and subtitle have only getters, so client code cannot change them through this
     * class.
     */
    String paginate_key;

    public String getCardId() {
        return card_id;
    }

    public void setCardId(String card_id) {
        this.card_id = card_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isHas_content() {
        return has_content;
    }

    public void setHas_content(boolean has_content) {
        this.has_content = has_content;
    }

    public User getUser() {
        return user;
    }

    public ProductData[] getProducts() {
        return products;
    }

    public Container[] getInfo() {
        return info;
    }

    public Relation[] getRelations() {
        return relations;
    }

    public void setRelations(Relation[] relations) {
        this.relations = relations;
    }

    public String getPaginate_key() {
        return paginate_key;
    }
}
