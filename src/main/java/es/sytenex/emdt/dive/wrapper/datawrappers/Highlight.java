/*
 * Wraps a single image String, which getImage exposes and the class never sets.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class Highlight extends RestError {

    private String image;

    public String getImage() {
        return image;
    }

}
