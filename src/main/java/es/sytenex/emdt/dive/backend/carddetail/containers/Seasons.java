/*
 * Is the Container subtype chosen for type "seasons", and holds its entries as a SeasonsData list
 * under the JSON key data.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.carddetail.Container;

import java.util.ArrayList;

public class Seasons extends Container {
    ArrayList<SeasonsData> data;

    @JsonProperty("data")
    public ArrayList<SeasonsData> getData() {
        return data;
    }

    public void setData(ArrayList<SeasonsData> data) {
        this.data = data;
    }

}
