/*
 * Is the Container subtype chosen for type "listing", and holds its entries as a ListingData list
 * under the JSON key data.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.carddetail.Container;

import java.util.ArrayList;

public class Listing extends Container {
    ArrayList<ListingData> data;

    @JsonProperty("data")
    public ArrayList<ListingData> getData() {
        return data;
    }

    public void setData(ArrayList<ListingData> data) {
        this.data = data;
    }
}
