/*
 * Base product type that Jackson builds. Because of visible = true, the category value that chose
 * the subclass is also stored in the category field, so getCategory still returns it on every
 * subclass.
 */
package es.sytenex.emdt.dive.backend.carddetail.products;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import es.sytenex.emdt.dive.backend.carddetail.FashionData;
import es.sytenex.emdt.dive.backend.carddetail.Source;

import java.io.Serializable;

// The concrete product class is picked from the existing "category" property. Any category not
// listed maps to defaultImpl Void, and Jackson yields null for that product.
@JsonSubTypes({
        // The names are ProductTypes constants, which must be compile-time constants to appear in
        // an annotation.
        @JsonSubTypes.Type(value = FashionData.class, name = ProductTypes.Fashion),
        @JsonSubTypes.Type(value = TravelData.class, name = ProductTypes.Travel),
        @JsonSubTypes.Type(value = ElectroData.class, name = ProductTypes.Electro),
        @JsonSubTypes.Type(value = MerchantData.class, name = ProductTypes.Merch)
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "category", defaultImpl = Void.class, visible = true)
public class ProductData implements Serializable {
    String product_id;
    String title;
    // category holds the same string Jackson used to pick the concrete class.
    String category;
    String image;
    String url;
    // price is a Float object, not a float, so a missing price stays null instead of reading 0.
    Float price;
    // ISO 4217 code
    String currency;
    // source is the shared Source type also used by texts and links.
    Source source;

    public String getProduct_id() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public Float getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public Source getSource() {
        return source;
    }
}
