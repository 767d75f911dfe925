/*
 * The data list is bound to the JSON field data through @JsonProperty. setData replaces the whole
 * list and does not merge entries into it.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.carddetail.Container;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The places of a location card, as coordinates.
 */
public class Map extends Container {
    ArrayList<MapData> data;

    @JsonProperty("data")
    public ArrayList<MapData> getData() {
        return data;
    }

    public void setData(ArrayList<MapData> data) {
        this.data = data;
    }

    /**
     * MapData is a static nested class, so it can be created without a Map instance. Its
     * coordinates are primitive doubles and read 0.0 when unset.
     */
    public static class MapData implements Serializable {
        double latitude;
        double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
