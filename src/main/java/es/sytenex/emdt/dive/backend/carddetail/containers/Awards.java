/*
 * Is the Container subtype chosen for type "awards", and carries a list of AwardsData entries in
 * its data property.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.carddetail.Container;

import java.util.ArrayList;

public class Awards extends Container {
    ArrayList<AwardsData> data;

    @JsonProperty("data")
    public ArrayList<AwardsData> getData() {
        return data;
    }

    public void setData(ArrayList<AwardsData> data) {
        this.data = data;
    }

}
