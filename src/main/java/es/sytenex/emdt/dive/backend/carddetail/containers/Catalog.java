/*
 * Is the Container subtype chosen for type "catalog", and holds its entries as a CatalogData list
 * under the JSON key data.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.carddetail.Container;

import java.util.ArrayList;

public class Catalog extends Container {
    ArrayList<CatalogData> data;

    @JsonProperty("data")
    public ArrayList<CatalogData> getData() {
        return data;
    }

    public void setData(ArrayList<CatalogData> data) {
        this.data = data;
    }

}
