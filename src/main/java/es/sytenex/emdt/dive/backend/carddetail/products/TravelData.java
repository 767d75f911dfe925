package es.sytenex.emdt.dive.backend.carddetail.products;

/**
 * A travel product (hotel, trip): the common product fields plus an address and a 0-5 rating.
 */
public class TravelData extends ProductData {
    String address;
    /**
     * Boxed, so it is null when no rating is set; check before unboxing.
     */
    Double rating;

    public String getAddress() {
        return address;
    }

    public Double getRating() {
        return rating;
    }
}
