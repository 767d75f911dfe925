/*
 * Is the Container subtype chosen for type "link", and holds its entries as a LinkData list under
 * the JSON key data.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.carddetail.Container;

import java.util.ArrayList;

public class Link extends Container {
    ArrayList<LinkData> data;

    @JsonProperty("data")
    public ArrayList<LinkData> getData() {
        return data;
    }

    public void setData(ArrayList<LinkData> data) {
        this.data = data;
    }
}
