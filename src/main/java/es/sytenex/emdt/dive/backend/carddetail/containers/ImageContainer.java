/*
 * A Container whose payload is a list of Image entries. @JsonProperty on getData binds the JSON
 * field data to this list, and setData replaces the whole list reference.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.Image;

import java.util.ArrayList;

public class ImageContainer extends Container {
    ArrayList<Image> data;

    @JsonProperty("data")
    public ArrayList<Image> getData() {
        return data;
    }

    public void setData(ArrayList<Image> data) {
        this.data = data;
    }
}
